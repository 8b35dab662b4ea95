/*
 * A wizard result page that shows a one-line status above a read-only, scrolling, wrapping text
 * area, into which callers write detail lines. createControl has to run before setResultMsg,
 * appendDetailText or clearDetailText, because those methods use the label and text widgets it
 * builds. setResultMsg also writes the message to the debug log.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;

import org.valrirel.fithas.ui.wizard.ResultPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ArchiveResultPage extends ResultPage {
	static Logger logger = new Logger(ArchiveResultPage.class.getName());
	
	private String resultMsg = "";
	private Label resultLabel = null;
	private Text detailText;
	
	protected ArchiveResultPage(String pageName) {
		super(pageName);
	} 
	
	@Override
	public void createControl(Composite parent) {
		Composite top = new Composite(parent, SWT.NONE);
		top.setLayout(new GridLayout());
		
		try {
			resultLabel = new Label(top, SWT.NONE);
			GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
			gridData.widthHint = 460;
			gridData.heightHint = 30;
			resultLabel.setLayoutData(gridData);
			// Until a caller invokes setResultMsg, the label shows the configured in-progress
			// text.
			resultLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.progressing"));
			
			Composite resultComp = new Composite(top, SWT.NONE);
			resultComp.setLayoutData(new GridData(497, 330));
			resultComp.setLayout(new GridLayout());
			
			Label detailLabel = new Label(resultComp, SWT.NONE);
			detailLabel.setLayoutData(new GridData(132, SWT.DEFAULT));
			detailLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.detail"));
			
			detailText = new Text(resultComp,SWT.V_SCROLL | SWT.BORDER | SWT.MULTI | SWT.WRAP);
			GridData gridData_3 = new GridData(SWT.FILL, SWT.FILL, false, false);
			gridData_3.widthHint = 460;
			gridData_3.heightHint = 200;
			detailText.setLayoutData(gridData_3);
			detailText.setCapture(true);
			// Read-only, so text reaches this area only through appendDetailText and
			// clearDetailText.
			detailText.setEditable(false);
			
			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.title"));
		} catch (IOException e) {
			e.printStackTrace();
		}

		setControl(top);

	}

	@Override
	public String getResultMsg() {
		return resultMsg;
	}

	@Override
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
		resultLabel.setText(resultMsg);
		logger.debug("--result is:" + resultMsg);
	}

	@Override
	public Text getDetailText() {
		return this.detailText;
	}

	@Override
	public void setDetailText(Text detailText) {
		// Only the field is replaced; the Text built in createControl is not disposed and stays in
		// the page.
		this.detailText = detailText;
	}
	
	@Override
	public void appendDetailText(String text) {
		// Each call adds one line at the end, wherever the caret is, so successive calls read top
		// to bottom.
		detailText.append(text+"\n");
	}
	
	@Override
	public void clearDetailText() {
		detailText.setText("");
	}
}
