/*
 * Lets the user choose between a file option and a directory option through two radio buttons in a
 * group. createControl builds the buttons and hooks each to enableFileMethod. initStatus then
 * selects the file button and marks the page complete, so the page can be finished without further
 * input. Callers read the choice through getRadioSelection or isDirSelected, which need the
 * buttons to exist.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class ScanTableSelectPage extends MyWizardPage
{
	static Logger logger = new Logger(ScanTableSelectPage.class.getName());
	
	private Button Radio_file;
	private Button Radio_dir;
	
	protected ScanTableSelectPage(String pageName)
	{
		super(pageName);
	}

	public void createControl(Composite parent)
	{
		Composite topComp = new Composite(parent, SWT.NULL);

		GridLayout fileGroupLayout = new GridLayout();
		topComp.setLayout(fileGroupLayout);
		topComp.setBounds(20, 20, 450, 220);
		
		try
		{
			Group fileGroup = new Group(topComp, SWT.NONE);
			// The group has no layout of its own, so the radio buttons are placed by their
			// setBounds values. The group itself is sized by the outer GridLayout from this
			// GridData, with default width and height 111.
			fileGroup.setLayoutData(new GridData(SWT.DEFAULT, 111));
			fileGroup.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.scanfilemode.fileGroup.label"));
			fileGroup.setBounds(50, 30, 450, 60);
			//    单选按钮 file
			Radio_file = new Button(fileGroup, SWT.RADIO);
			Radio_file.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.scanfilemode.files.label"));
			Radio_file.setBounds(10, 36, 450, 30);
			Radio_file.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					enableFileMethod(true);
				}
			});   
			//    单选按钮 Dir
			Radio_dir = new Button(fileGroup, SWT.RADIO);
			Radio_dir.setText(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.scanfilemode.dir.label"));
			Radio_dir.setBounds(10, 67, 450, 30);
			Radio_dir.addSelectionListener(new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					enableFileMethod(false);
				}
			});
			// This must run after both buttons exist, because enableFileMethod sets both of them.
			initStatus();
			
			// 设置向导标题
			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.scanfilemode.title"));
			setMessage(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.scanfilemode.message"), IMessageProvider.INFORMATION);
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}		
		setControl(topComp);
	}
	
	private void initStatus()
	{
		enableFileMethod(true);
		setPageComplete(true);
	}

	private void enableFileMethod(boolean enableFile)
	{
		// Both buttons are set explicitly, so one ends up selected and the other cleared,
		// whichever button fired the event.
		Radio_file.setSelection(enableFile);
		Radio_dir.setSelection(!enableFile);
	}
	
	/**
	 * 返回选中的Radio值
	 * @return
	 */
	public int getRadioSelection()
	{
		// Returns 0 when the file radio is selected and 1 otherwise, so the directory choice and
		// the case of no selection both give 1.
		int scanObject = 0;
		if (Radio_file.getSelection())
		{
			scanObject = 0;
		} 
		else
		{
			scanObject = 1;
		}
		return scanObject;
	}
	
	/**
	 * 判断是否选中目录而非单个文件
	 * @return
	 */
	public boolean isDirSelected()
	{
		// Reads the directory button directly, independent of getRadioSelection.
		if (Radio_dir.getSelection())
		{
			return true;
		} 
		else
		{
			return false;
		}
	}
	
}
