/*
 * Wizard page that carries an integer page id, which MyWizard.addPage assigns; createControl
 * builds nothing, so subclasses supply the content.
 */
package org.valrirel.fithas.ui.wizard;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;

public class MyWizardPage extends WizardPage {
	private int pageId;
	protected MyWizardPage(String pageName) {
		super(pageName);
	}

	public static void main(String[] args) {

	}
	public void createControl(Composite parent) {
		
	}
	public int getPageId() {
		return pageId;
	}
	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	
}
