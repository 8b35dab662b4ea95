/*
 * Lets the user choose the input for the wizard: either a list of files or a single directory. Two
 * radio buttons switch between a file field with a multi-select file dialog and a directory field
 * with a directory dialog, and enableFileMethod keeps radios, fields and browse buttons in step.
 * Each radio click and each text edit calls dataChanged, which marks the page complete only when
 * the active field is non-empty. setFile and setDir store values that createControl copies into
 * the fields, so they only take effect if called before the control is built. getDataPathsArray
 * turns the active field into the array handed onward.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;
import org.valrirel.fithas.util.Utils;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class FileSelectPage extends MyWizardPage {
	
	static Logger logger = new Logger(FileSelectPage.class.getName());
	
	private Text dirText;
	private Text fileText;
	/**
	 * Holds the full paths from the last file-dialog selection; it is only filled inside the file
	 * Browse listener.
	 */
	private String[] fileNamesArray;
	
	/**
	 * Initial values set through setFile and setDir; the getters overwrite them with the current
	 * field text.
	 */
	private String fileTextValue = "";
	private String dirTextValue = "";	
	
	private Button Radio_file;
	private Button Radio_dir;
	
	private Button btnBrowseFile;
	private Button btnBrowseDir;

	/**
	 * Create the wizard page
	 * 
	 * @wbp.parser.constructor
	 */
	protected FileSelectPage(String pageName) {
		super(pageName);
	}

	/**
	 * Create contents of the wizard
	 * 
	 * @param parent
	 */
	public void createControl(Composite parent) {
		Composite topComp = new Composite(parent, SWT.NONE);
		topComp.setLayout(new GridLayout());
		topComp.setBounds(20, 20, 380, 220);
		
		try{
			Group fileGroup = new Group(topComp, SWT.NONE);
			fileGroup.setLayoutData(new GridData(SWT.DEFAULT, 111));
			
			fileGroup.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.fileGroup.label"));
			fileGroup.setBounds(50, 30, 380, 60);

			//Radio selected file button
			Radio_file = new Button(fileGroup, SWT.RADIO);
			Radio_file.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.files.label"));
			Radio_file.setBounds(10, 36, 82, 30);
			Radio_file.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// The mode is switched first so that dataChanged checks the field that has
					// just become active.
					enableFileMethod(true);
					dataChanged();
				}
			});		
			
			fileText = new Text(fileGroup, SWT.BORDER);
			// This white background is replaced when initStatus calls enableFileMethod.
			fileText.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			fileText.setBounds(98, 37, 288, 25);
			// The prefill is set before the modify listener is attached. Otherwise dataChanged
			// would run while dirText is still null, because that field is created further down.
			fileText.setText(this.fileTextValue==null?"":this.fileTextValue);
			fileText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					dataChanged();
				}
			});
			
			//Browse button
			btnBrowseFile = new Button(fileGroup, SWT.NONE);
			btnBrowseFile.setBounds(392, 34, 80, 30);
			btnBrowseFile.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.files.browse"));
			btnBrowseFile.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// SWT.MULTI allows several files. open returns one full path, while
					// getFileNames returns bare names, so the directory part of the returned path
					// is combined with each name before the names are joined into fileText.
					FileDialog dlg = new FileDialog(getShell(), SWT.OPEN
							| SWT.MULTI);
					String dataBasePath = "";
					try {
						// If the configuration read fails, the base path stays "" and the dialog
						// still opens.
						dataBasePath = PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					logger.debug("===basepath:"+dataBasePath+"=====");
					dlg.setFilterPath(dataBasePath);
					// Filter names and extensions are matched by index: plain FITS first, gzip
					// FITS second.
					dlg.setFilterNames(new String[] {
							"Fits file (*.fit;*.fits)",
							"gzip Fits file(*.fit.gz;*.fits.gz)" });
					dlg.setFilterExtensions(new String[] { "*.fit;*.fits",
							"*.fit.gz;*.fits.gz" });

					String lastSelectedFile = dlg.open();
					// null means the dialog was cancelled, so the field and fileNamesArray are
					// left as they were.
					if (lastSelectedFile != null) {
						fileNamesArray = dlg.getFileNames();
						String commonPath = Utils.getFilePathPart(lastSelectedFile);
						fileNamesArray =  Utils.appendCommonStringToAll(fileNamesArray, commonPath, true);
						// setText fires the modify listener, so a Browse selection revalidates the
						// page by itself.
						fileText.setText(Utils.concatString(fileNamesArray));
					}
				}
			});
			
			//Radio selected dir button
			Radio_dir = new Button(fileGroup, SWT.RADIO);
			Radio_dir.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.dir.label"));
			Radio_dir.setBounds(10, 67, 82, 30);
			Radio_dir.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					enableFileMethod(false);
					dataChanged();
				}
			});	
			
			//text box of Radio selected dir button
			dirText = new Text(fileGroup, SWT.BORDER);
			dirText .setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
			dirText .setBounds(98, 68, 288, 30);
			// Pre-fills from dirTextValue, as fileText does from fileTextValue.
			dirText.setText(this.dirTextValue==null?"":this.dirTextValue);
			dirText.addModifyListener(new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					dataChanged();
				}
			});

			//Browse button
			btnBrowseDir = new Button(fileGroup, SWT.NONE);
			btnBrowseDir.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.dir.browse"));
			btnBrowseDir.setBounds(392, 68, 80, 30);
			btnBrowseDir.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					DirectoryDialog dlg = new DirectoryDialog(getShell());
					String dataBasePath = "";
					try {
						dataBasePath = PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					logger.debug("===basepath:"+dataBasePath+"=====");
					dlg.setFilterPath(dataBasePath);					
				
					String dir = dlg.open();
					
					// A cancelled dialog returns null and leaves the current directory text as it
					// was.
					if (dir != null) {
						dirText.setText(dir);
					}
				}
			});

			// Runs after every widget exists, because enableFileMethod touches all four controls
			// and both radios.
			initStatus();
			
			this.setTitle(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.title"));        
			this.setMessage(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.fileselect.message"), DialogPage.INFORMATION);
		}catch(java.io.IOException e){
			e.printStackTrace();
		}		
		
		setControl(topComp);
	}

	private void initStatus() {
		this.enableFileMethod(true);
		// The page starts incomplete even when values were prefilled; it becomes complete only
		// after a radio click or an edit triggers dataChanged.
		this.setPageComplete(false);
	}
	
	/**
	 * Radio select 
	 * @param enableFile true for the file method, false for the dir method
	 */
	private void enableFileMethod(boolean enableFile){
		// Both radios are set explicitly because setSelection called from code does not clear the
		// sibling radio.
		Radio_file.setSelection(enableFile);
		Radio_dir.setSelection(!enableFile);
		
		fileText.setEnabled(enableFile);
		btnBrowseFile.setEnabled(enableFile);
		
		dirText.setEnabled(!enableFile);
		btnBrowseDir.setEnabled(!enableFile);
		
		// The active field gets the info background and the inactive one the shadow colour.
		if(enableFile){
			fileText.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
			dirText.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		}else{
			fileText.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
			dirText.setBackground(org.eclipse.swt.widgets.Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		}
	}
	
	/**
	 * file / dir 
	 *
	 */
	private void dataChanged(){
		// Any value other than the directory method is checked as file mode, e.g. directory mode
		// with an empty dirText gives an error and leaves the page incomplete.
		int fileMethod = getRadioSelection();
		if(fileMethod== SystemConstant.UI_FILE_METHOD_DIR){
			if(dirText.getText().length() == 0) { 
				this.setErrorMessage("Please select directory to import!");
				this.setPageComplete(false); 
					return; 
				}
		}else{
			if(fileText.getText().length() == 0) { 
				this.setErrorMessage("Please select file(s) to import!");
				this.setPageComplete(false); 
					return; 
				}
		}
		this.setErrorMessage(null); 
		this.setPageComplete(true);
	}
	
	public String getFile() {
		// Reads the widget, so it works only after createControl; it also refreshes the cached
		// value.
		fileTextValue = fileText.getText();
		return fileTextValue;
	}
	
	public void setFile(String file) {
		this.fileTextValue = file;
	}	
	
	public String getDir() {
		dirTextValue = dirText.getText();
		return dirTextValue;
	}

	public void setDir(String dir) {
		this.dirTextValue = dir;
	}	
	
	/**
	 * get radio selection for files or dir
	 * @return UI_FILE_METHOD_FILE(default) or UI_FILE_METHOD_DIR
	 */
	public int getRadioSelection() {
		// Reads only the file radio; enableFileMethod keeps the directory radio its opposite.
		if(Radio_file.getSelection()){
			return SystemConstant.UI_FILE_METHOD_FILE;
		}
		return SystemConstant.UI_FILE_METHOD_DIR;
	}
	
	/**
	 * real file method
	 * 
	 * @return true: dir false: File list
	 */
	public boolean isDirSelected() {
		// Reads the directory radio, the opposite of the one getRadioSelection checks; the two
		// agree because enableFileMethod always sets both radios together.
		if (Radio_dir.getSelection()) {
			return true;
		}
		return false;
	}
	
	/**
	 * If user select "dir" method, then return array with the dir, otherwise the selected file names
	 * 
	 * @return array with dir or the selected files
	 */
	public String[] getDataPathsArray() {
		// In file mode String.split treats UI_FILE_SEPERATOR as a regular expression and drops
		// trailing empty strings. An empty field yields a one-element array holding "", not an
		// empty array.
		String[] filesSelectArray = null;
		if (this.isDirSelected()) {
			filesSelectArray = new String[1];
			filesSelectArray[0] = getDir();
			logger.debug("Selected dir:" + filesSelectArray[0]);
		}else{
			// the field holds the files joined by the separator, as typed or set by Browse
			filesSelectArray = getFile().split(SystemConstant.UI_FILE_SEPERATOR);
			logger.debug("Selected file---" + filesSelectArray.length + " files.");
		}
		return filesSelectArray;
	}
}
