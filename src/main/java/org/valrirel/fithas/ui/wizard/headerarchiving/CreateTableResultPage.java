/*
 * Wizard page that reports the result of the table step. It shows a label for a one-line outcome
 * above a read-only, bordered text area with vertical scrolling and wrapping, which the wizard
 * fills line by line through the ResultPage methods.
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

public class CreateTableResultPage extends ResultPage {

	static Logger logger = new Logger(CreateTableResultPage.class.getName());

	private String resultMsg = "";

	 private Label resultLabel=null;

	private Text detailText;

	protected CreateTableResultPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
		
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		resultLabel = new Label(container, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gridData.widthHint = 430;
		gridData.heightHint = 41;
		resultLabel.setLayoutData(gridData);

		detailText = new Text(container, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.WRAP);
		detailText.setEditable(false);
		detailText.setLayoutData(new GridData(GridData.FILL_BOTH));

		// If the title text cannot be read, the IOException is only printed; the page is still
		// built and set as the control.
		try {
			this.setTitle(ConfigHelper
					.getAttribute("ui.msg.wizard.archive.tablecreateresult.title"));
		} catch (IOException e) {
			
			e.printStackTrace();
		}

		setControl(container);

	}

	@Override
	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * The label is created in createControl, so call this only after the page's control exists.
	 * The text is also kept in resultMsg for getResultMsg.
	 */
	@Override
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
		resultLabel.setText(resultMsg);
		logger.debug("--result is:" + resultMsg);
	}


	@Override
	public Text getDetailText() {
		return detailText;
	}

	/**
	 * Replaces the widget reference only, so later append and clear calls go to the new Text.
	 */
	@Override
	public void setDetailText(Text detailText) {
		this.detailText = detailText;
	}

	@Override
	public void appendDetailText(String string) {
		// append() adds the text at the end, wherever the caret is. Each call adds a newline.
		detailText.append(string + "\n");
	}

	@Override
	public void clearDetailText() {
		// Empties the area so a new run's output does not follow the previous one.
		detailText.setText("");
	}

}
