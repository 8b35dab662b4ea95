/*
 * A wizard page with three radio buttons in one group that choose how archiving treats records
 * duplicating existing rows: clear the table first, skip them, or update them. Clearing the table
 * is selected from the start. getStrategySelection turns the current choice into a SystemConstant
 * code and needs createControl to have built the buttons first.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ArchiveSettingPage extends MyWizardPage {

	private Button clearTheTableButton;
	private Button skipTheDuplicateButton;
	private Button updateTheDuplicateButton;
	private Label resultLabel = null;
	
	protected ArchiveSettingPage(String pageName) {
		super(pageName);
	} 

	@Override
	public void createControl(Composite parent) {
		Composite top = new Composite(parent,SWT.NONE);
		GridLayout topGridLayout = new GridLayout();
		top.setLayout(topGridLayout);
		
		try {
			// This label is created and sized, but no text is ever set on it in this class.
			resultLabel = new Label(top,SWT.NONE);
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
			gridData.widthHint = 430;
			gridData.heightHint = 50;
			resultLabel.setLayoutData(gridData);

			Group duplicateGroup = new Group(top,SWT.NONE);
			duplicateGroup.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.archivesetting.duplicategroup.title"));

			GridData duplicateGroupGD = new GridData(SWT.CENTER,SWT.CENTER,false,false);
			duplicateGroupGD.heightHint = 190;
			duplicateGroupGD.widthHint = 400;
			duplicateGroup.setLayoutData(duplicateGroupGD);
			duplicateGroup.setLayout(new GridLayout());

			clearTheTableButton = new Button(duplicateGroup,SWT.RADIO);
			clearTheTableButton.setLayoutData(new GridData(270, 53));
			// Preselecting this button means one choice is selected before the user clicks
			// anything.
			clearTheTableButton.setSelection(true);
			clearTheTableButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.archivesetting.duplicategroup.clear"));
			
			skipTheDuplicateButton = new Button(duplicateGroup,SWT.RADIO);
			skipTheDuplicateButton.setLayoutData(new GridData(SWT.DEFAULT, 53));
			skipTheDuplicateButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.archivesetting.duplicategroup.skip"));
			
			updateTheDuplicateButton = new Button(duplicateGroup,SWT.RADIO);
			updateTheDuplicateButton.setLayoutData(new GridData(SWT.DEFAULT, 52));
			updateTheDuplicateButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.archivesetting.duplicategroup.update"));
			
			
			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.archivesetting.title"));
		} catch (IOException e) {
			// If a configured text cannot be read, the stack trace is printed and whatever widgets
			// exist are still installed by setControl below.
			e.printStackTrace();
		}
		
		setControl(top);
	}
	
	/**
	 * return the strategy selected. 
	 * The return value will be:
	 *  0: clear the table before insert operation
	 *  1: skip the duplicate entry
	 *  2: update the duplicate entry
	 * @return the selected duplicate strategy
	 */
	public int getStrategySelection() {
		// The buttons are checked in the order clear, then skip. Update is the fallback, returned
		// whenever neither of the first two is selected.
		if( clearTheTableButton.getSelection()) {
			return SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE;
		} else if(skipTheDuplicateButton.getSelection()){
			return SystemConstant.DB_ACTION_DUPLICATE_SKIP;
		} else {
			return SystemConstant.DB_ACTION_DUPLICATE_UPDATE;
		}
	}
}
