/*
 * Lets the user pick one FITS file. A text field holds the path, and a browse button opens a file
 * dialog. The dialog is filtered to .fit and .fits files and their gzip forms, and it starts in a
 * base directory read through PathConfHelper. Each edit of the field runs dataChanged, which shows
 * an error and marks the page incomplete while the field is empty. fileTextValue seeds the field
 * at creation, takes the dialog result, and is refreshed from the field by getFileText.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.jface.dialogs.IMessageProvider;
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

public class SingleFileSelectPage extends MyWizardPage
{
	static Logger logger = new Logger(SingleFileSelectPage.class.getName());
	
	private Text fileText;
	private String fileTextValue;

	protected SingleFileSelectPage(String pageName)
	{
		super(pageName);
	}

	public void createControl(Composite parent)
	{
		Composite topComp = new Composite(parent, SWT.NULL);
		topComp.setLayout(new GridLayout());
		
		Group fileGroup = new Group(topComp, SWT.NONE);
		// The group has no layout, so the text field and the browse button are placed side by side
		// by their setBounds coordinates.
		fileText = new Text(fileGroup, SWT.BORDER);
		fileText.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fileText.setBounds(50, 51, 300, 25);
		// The text is set before the modify listener is attached, so this initial value does not
		// run dataChanged. Its completion state is decided at the end of createControl.
		fileText.setText((fileTextValue == null) ? "" : fileTextValue);
		fileText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				dataChanged();
			}
		});
		
		// 浏览文件的按钮
		Button btnBrowseFile = new Button(fileGroup, SWT.NONE);
		btnBrowseFile.setBounds(350, 51, 100, 25);
		try
		{
			btnBrowseFile.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.fileselect.browse"));
			btnBrowseFile.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					FileDialog dlg = new FileDialog(getShell(), SWT.OPEN);
					String dataBasePath = "";
					try 
					{
						// On IOException, the dialog still opens with dataBasePath left as an
						// empty string.
						dataBasePath = PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
					} 
					catch (IOException e2) 
					{
						e2.printStackTrace();
					}
					
					logger.debug("===basepath:"+dataBasePath+"=====");
					dlg.setFilterPath(dataBasePath);
					// Names and extensions are parallel arrays. Index 0 pairs the plain FITS label
					// with *.fit;*.fits, and index 1 pairs the gzip label with *.fit.gz;*.fits.gz.
					// The semicolon combines several patterns into one filter.
					dlg.setFilterNames(new String[] { "Fits file (*.fit;*.fits)","gzip Fits file(*.fit.gz;*.fits.gz)" });
					dlg.setFilterExtensions(new String[] { "*.fit;*.fits", "*.fit.gz;*.fits.gz" });
					// On cancel, this stores null while the field keeps its previous text.
					// getFileText later reads the field again.
					fileTextValue = dlg.open();
					// the dialog returns null when cancelled
					if (fileTextValue != null) 
					{
						// setText fires the modify listener, so choosing a file also clears the
						// error and completes the page.
						fileText.setText(fileTextValue);
					}
				}
			});
			
			// 设置向导标题
			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.fileselect.title"));
			String msg = ConfigHelper.getAttribute("ui.msg.wizard.archive.fileselect.message");
			if(msg != null && !msg.equals(""))
			{
				setMessage(msg, IMessageProvider.INFORMATION);
			}
		} 
		catch (IOException e1)
		{
			e1.printStackTrace();
		}
		
		// The page is complete only while the text field holds a non-empty value, including a
		// value given through setFileText before the control was created.
		setPageComplete(fileText.getText().length() > 0);
		setControl(topComp);
	}
	
	// 检查用户输入是否为空
	private void dataChanged()
	{
		// The null check covers calls made before the field exists. An empty field shows the error
		// and marks the page incomplete.
		if ((fileText == null) || (fileText.getText().length() == 0))
		{
			setErrorMessage("Please select a file");
			setPageComplete(false);
			return;
		}
		
		// Passing null clears any error message shown earlier.
		setErrorMessage(null);
		setPageComplete(true);
	}

	public String getFileText()
	{
		// Reads the live field, so both typed edits and dialog choices are returned. fileText must
		// already have been created by createControl.
		fileTextValue = fileText.getText();
		return fileTextValue;
	}
	/**
	 * Stores the value only. It reaches the text field, and completes the page, solely when
	 * createControl runs afterwards.
	 */
	public void setFileText(String string)
	{
		fileTextValue = string;
	}
}
