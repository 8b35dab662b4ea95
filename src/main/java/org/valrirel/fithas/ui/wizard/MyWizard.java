/*
 * Wizard base that numbers its pages. Each MyWizardPage passed to addPage increments a shared
 * counter and receives the new value as its page id, so the first such page gets 1. Other page
 * types are added without an id. Subclasses can read, set, step back or reset the counter.
 */
package org.valrirel.fithas.ui.wizard;

import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

public class MyWizard extends Wizard {

	private int pageSeq;
	
	static Logger logger = new Logger(MyWizard.class.getName());
	
	public static void main(String[] args) {

	}

    public MyWizard() {
    }
    
    @Override
    public void addPage(IWizardPage page) {
        if(page instanceof MyWizardPage){
        	MyWizardPage myWizardPage = (MyWizardPage)page;
    		increasePageSeq();
    		myWizardPage.setPageId(pageSeq);
    		logger.debug("Page:"+myWizardPage.getTitle()+" -- id="+pageSeq);
    		
        }
    	super.addPage(page);
    }

    @Override
    public boolean performFinish() {
        // Returns false, so Finish leaves the wizard open unless a subclass overrides this.
        return false;
    }

	public int increasePageSeq()
    {
		pageSeq++;
		return pageSeq;
    }
    
    public int decreasePageSeq()
    {
    	pageSeq--;
    	return pageSeq;
    }
    
    public void resetPageSeq()
    {
    	pageSeq=0;
    }
    
    public int getPageSeq() {
		return pageSeq;
	}

	public void setPageSeq(int pageSeq) {
		this.pageSeq = pageSeq;
	}
}
