/*
 * Two-page wizard: choose a file on the first page, then see its values in a table on the second.
 * addPages creates both pages and resets the page sequence kept by the parent wizard. canFinish
 * does the loading: while the second page is current, it reads the chosen file through
 * GenericHeadAnalysis, puts the list into the table, and then records the current page's id.
 */
package org.valrirel.fithas.ui.wizard.headerviewer;

import java.util.List;

import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;
import org.valrirel.fithas.ui.wizard.MyWizard;
import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class ViewHeadWizard extends MyWizard {
	static Logger logger = new Logger(ViewHeadWizard.class.getName());
	
	private SingleFileSelectPage fileSelectPage;
	private HeadViewPage headViewPage;
	
	public void addPages() {		
		fileSelectPage = new SingleFileSelectPage("View File : step 1 of 2");
		headViewPage = new HeadViewPage("View File : step 2 of 2");
		
		addPage(fileSelectPage);
		addPage(headViewPage);
		
		resetPageSeq();
	}
	
	@Override
	public boolean canFinish() {
		MyWizardPage curPage =  (MyWizardPage) this.getContainer().getCurrentPage();
		logger.debug("Page:" + curPage.getTitle() + " -- id=" + curPage.getPageId() + ", now pageSeq=" + getPageSeq() );
		// The file is read again on every evaluation made while the second page is showing.
		if ( curPage == headViewPage ) {
			try {
				List columns = GenericHeadAnalysis.getHeadValuesList( fileSelectPage.getFileText() );
				
				headViewPage.setTableValues( columns );
				if ( columns == null ) {
					logger.debug( "--[ViewHeadWizard][canFinish] --no column--");
				}
			} catch(Exception e) {
				// Shows the exception message in an error dialog, or the text "IOException" when
				// the message is null.
				String msg = (e.getMessage() == null ? "IOException" : e.getMessage());
				MessageDialog.openError( null, "Exception occured", msg);
			}
			logger.debug("you selected " + fileSelectPage.getFileText() + " at last page");
		}
		setPageSeq( curPage.getPageId() );
		logger.debug("after main work in canFinish(), update pageSeq to " + getPageSeq());

		// Finish is offered only on the second page; there the parent's rule decides.
		if (this.getContainer().getCurrentPage() != headViewPage) return false;
		return super.canFinish();
	}
	
	@Override
	public boolean performFinish() {
		return true;
	}
}
