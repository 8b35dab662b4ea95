/*
 * First wizard page: a text field for the path of a FITS or gzipped FITS file, plus a Browse
 * button that opens a file dialog and writes the chosen path into the field. Every change to the
 * field, typed or set by the dialog, runs dataChanged, which sets the error message and the
 * page-complete flag according to whether the field is empty. fileTextValue carries a path given
 * through setFileText before the control exists, and the latest dialog result. getFileText copies
 * the field back into it, so it needs createControl to have run.
 */
package org.valrirel.fithas.ui.wizard.headerviewer;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

public class SingleFileSelectPage extends MyWizardPage {
	static Logger logger = new Logger(SingleFileSelectPage.class.getName());
	
	private Text fileText;
	
	private String fileTextValue;
   
	protected SingleFileSelectPage(String pageName) {
		super(pageName);
		
	}

	@Override
	public void createControl(Composite parent) {
	     Composite topComp = new Composite(parent,SWT.NONE);
	     topComp.setLayout(new GridLayout());
	     
	     Group fileGroup = new Group(topComp, SWT.NONE);
	    
 		 // The Group has no layout set, so the field and button are placed by the absolute bounds
 		 // given below.
 		 fileText = new Text(fileGroup, SWT.BORDER);  
 		 fileText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
 		 fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
 		 fileText.setBounds(50, 51, 300, 25);
 		 // Shows a path preset through setFileText, or an empty field when none was given.
 		 fileText.setText( fileTextValue == null ? "" : fileTextValue );
 		 fileText.addModifyListener( new ModifyListener() {
 			 public void modifyText(final ModifyEvent e) {
 				 dataChanged();
 			 }
 		 });
 		 
 		 final Button btnBrowseFile = new Button(fileGroup, SWT.NONE);
		 btnBrowseFile.setBounds(350,51,100,25);
		 try {
			btnBrowseFile.setText( ConfigHelper.getAttribute("ui.msg.wizard.headerview.fileselect.browse") );
		} catch (IOException e) {
			e.printStackTrace();
		}
 		 btnBrowseFile.addSelectionListener( new SelectionAdapter() {
 			 public void widgetSelected(SelectionEvent e) {
 				 FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
 				 
 				 String dataBasePath ="";
					try {
						// When the base directory cannot be read, the dialog opens with the empty
						// filter path.
						dataBasePath = PathConfHelper.getAttribute( SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR );
					} catch (IOException ex) {
						ex.printStackTrace();
					}
					logger.debug("===basepath:" + dataBasePath + "=====");
 				 dlg.setFilterPath( dataBasePath );
 				 // Names and extensions pair up by index: the first name describes the plain
 				 // patterns, the second the gzipped ones.
 				 dlg.setFilterNames(new String[] { "Fits file (*.fit;*.fits)", "gzip Fits file(*.fit.gz;*.fits.gz)" });
				 dlg.setFilterExtensions(new String[] { "*.fit;*.fits", "*.fit.gz;*.fits.gz" });// Windows wild cards
 				 // FileDialog.open returns null on cancel, so the field is cleared. That fires the
 				 // modify listener, which sets the error message and marks the page incomplete.
 				 fileTextValue = dlg.open();
 				 fileText.setText( fileTextValue == null ? "" : fileTextValue );
 			 }
 		 });
	     
	     try {
			setTitle( ConfigHelper.getAttribute("ui.msg.wizard.headerview.fileselect.title") );
			String msg = ConfigHelper.getAttribute("ui.msg.wizard.headerview.fileselect.message");
			// Config returns "" for a missing key, so a missing message key leaves the page
			// message unset instead of showing an empty line.
			if ( msg != null && !msg.equals("") ) {
					setMessage( msg, DialogPage.INFORMATION );
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		     
		// Starts complete only when a path was pre-set; setText above runs before the modify
		// listener is added, so the flag is set here.
		setPageComplete(fileText.getText().length() > 0);   
		setControl(topComp);
	}
	
	/**
	 * An empty field gives "Please select a file" and blocks the next step; any text at all clears
	 * the error and lets the wizard go on.
	 */
	private void dataChanged() {
		if ( fileText == null || fileText.getText().length() == 0 ) {
			setErrorMessage("Please select a file");
			setPageComplete(false);
			return;
		}
		
		setErrorMessage(null);
	    setPageComplete(true);
	}
	
	public String getFileText() { 
		fileTextValue = fileText.getText();
		return fileTextValue; 
	}
	
	public void setFileText(String string) { fileTextValue = string; }
}
