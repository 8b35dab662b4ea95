/*
 * Single-page wizard for browsing a database. On Finish it opens a DynamicTableViewer dialog with
 * the connection info taken from the settings page, and the wizard stays open afterwards.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import java.io.IOException;
import java.sql.SQLException;

import org.valrirel.fithas.ui.wizard.MyWizard;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class BrowseDBWizard extends MyWizard {

	static Logger logger = new Logger(BrowseDBWizard.class.getName());
	private DBSettingPage dbSettingPage;

	public BrowseDBWizard() {
	}

	/**
	 * add pages.
	 */
	public void addPages()
	{
        dbSettingPage= new DBSettingPage("database browser");  
        addPage(dbSettingPage);
        // Resets the counter after the page has received id 1, so a later call to addPages numbers
        // its page from 1 again.
        resetPageSeq();
	}
	
	@Override
	public boolean canFinish() {
		return super.canFinish();
	}
	

	private void doShowTable() throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException
	{
	}
	
	/**
	 * perform the real process.
	 */
	@Override
	public boolean performFinish()
	{
		DynamicTableViewer dialog=new DynamicTableViewer(dbSettingPage.getShell());
		try {
			// If reading the connection info throws, an error dialog is shown and the viewer is
			// still opened below.
			dialog.setConnInfo(dbSettingPage.getConnInfo());
		} catch (IOException e) {
			String msg = (e.getMessage()==null)?"IOException":e.getMessage();
			MessageDialog.openError(null, "Exception occured", msg);
		}
		
		dialog.open();

		// Returning false keeps the wizard open instead of closing it on Finish.
		return false;
	}

}
