/*
 * Collects database connection settings on one page and saves them on Finish. The page first
 * stores its fields into its connection info, and that info is then persisted through
 * DBConfHelper. An IOException or NotSpecifiedInfoException is shown in an error dialog, using a
 * fixed text when the exception has no message.
 */
package org.valrirel.fithas.ui.configure;

import java.io.IOException;

import org.valrirel.fithas.exception.NotSpecifiedInfoException;
import org.valrirel.fithas.util.DBConfHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;

public class ConfigDBWizard extends Wizard {


	static Logger logger = new Logger(ConfigDBWizard.class.getName());
	private ConfigDBPage configDBPage;

	public ConfigDBWizard() {
	}

	/**
	 * add pages.
	 */
	public void addPages()
	{
        configDBPage= new ConfigDBPage("config db");  
        addPage(configDBPage);
	}
	
	@Override
	public boolean canFinish() {
		return super.canFinish();
	}
	
	/**
	 * perform the real process.
	 */
	@Override
	public boolean performFinish()
	{
		try {
			// Runs before getConnInfo is read on the next line; if it throws
			// NotSpecifiedInfoException, the save below is skipped.
			configDBPage.saveInConnInfo();

		DBConfHelper.saveAttribute(configDBPage.getConnInfo());

	} catch (IOException e) {
		e.printStackTrace();
		String msg = (null==e.getMessage())?"IOException occured":e.getMessage();
		MessageDialog.openError(null, "", msg);
	} catch (NotSpecifiedInfoException e) {
		e.printStackTrace();
		String msg = (null==e.getMessage())?"Exception occured.":e.getMessage();
		MessageDialog.openError(null, "", msg);
	}
		

		// Returns true whether saving succeeded or failed, so the wizard closes after an error
		// dialog as well.
		return true;
	}

}
