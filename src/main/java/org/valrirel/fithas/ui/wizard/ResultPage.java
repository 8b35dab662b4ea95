/*
 * Wizard page that reports the outcome of a run. It shows a one-line result label, which starts as
 * "progressing...", above a read-only, scrolling, wrapping multi-line detail area. Callers set the
 * label with setResultMsg. They add lines with appendDetailText or empty the area with
 * clearDetailText. Each of these touches widgets that exist only after createControl has run.
 */
package org.valrirel.fithas.ui.wizard;

import org.valrirel.fithas.util.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ResultPage extends MyWizardPage {


	static Logger logger = new Logger(ResultPage.class.getName());
	private String resultMsg="";
	private Label resultLabel=null;
	private Text detailText;  //multiple
	
	protected ResultPage(String pageName) {
		super(pageName);

	}

	@Override
	public void createControl(Composite parent)
	{


		Composite container = new Composite(parent, SWT.NULL);
		
		container.setLayout(new GridLayout());
		
		resultLabel = new Label(container,SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gridData.widthHint = 430;
		gridData.heightHint  = 41;
		resultLabel.setLayoutData(gridData);
		resultLabel.setText("progressing...");

		setTitle("Result");
		setControl(container);
		
		
		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayoutData(new GridData(497, 330));
		composite.setLayout(new GridLayout());
		
		Label detailLabel = new Label(composite, SWT.NONE);
		detailLabel.setLayoutData(new GridData(132, SWT.DEFAULT));
		detailLabel.setText("Detail:");		
		
		detailText = new Text(composite, SWT.BORDER|SWT.WRAP|SWT.V_SCROLL|SWT.MULTI);
		GridData detailGridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		detailGridData.widthHint = 457;
		detailGridData.heightHint = 178;
		detailText.setLayoutData(detailGridData);
		detailText.setCapture(true);
		detailText.setEditable(false);
	}
	
	

	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * Keeps the message for getResultMsg, shows it on the label at once and logs it at debug
	 * level.
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
		resultLabel.setText(resultMsg);
		logger.debug("--result is:"+resultMsg);
	}


	public Text getDetailText() {
		return detailText;
	}


	/**
	 * Swapping the reference sends later appendDetailText and clearDetailText calls to the given
	 * widget; the one built in createControl stays on the page.
	 */
	public void setDetailText(Text detailText) {
		this.detailText = detailText;
	}
	
	/**
	 * Adds a line break after each piece, so appending "a" and then "b" leaves them on separate
	 * lines with a trailing newline.
	 */
	public void appendDetailText(String text)
	{
		// Text.append writes at the end, wherever the caret is.
		detailText.append(text+"\n");
	}

	public void clearDetailText()
	{
		detailText.setText("");
	}
	
}
