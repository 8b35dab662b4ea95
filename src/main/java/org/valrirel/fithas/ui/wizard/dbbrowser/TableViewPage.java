/*
 * A wizard page that shows a list of records in a bordered, scrollable TableViewer. createControl
 * stacks the table in a vertical RowLayout and attaches the shared TableViewerContentProvider and
 * TableViewerLabelProvider, but it creates no columns. Columns appear only when
 * setTableColumnTitles is called with header names, and rows are loaded with setTableValues. Cell
 * text is read from each row by a 1-based column key, so the order of the titles must match the
 * keys in the rows.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableViewPage extends WizardPage {
	static Logger logger = new Logger(TableViewPage.class.getName());

	private TableViewer tv;

	private String[] fileNames;

	private Hashtable columnTable;

	private List columns;

	private Composite topComp;

	protected TableViewPage(String pageName) {
		super(pageName);
	}

	public void createControl(Composite parent) {
		topComp = new Composite(parent, SWT.SINGLE);
		
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 4;
		rowLayout.fill = true;
		rowLayout.marginRight = 5;
		rowLayout.pack = true;
		rowLayout.justify = true;
		topComp.setLayout(rowLayout);
		
		// Passing null skips all table setup here. The table starts with no columns, headers, grid
		// lines or size hint until setTableColumnTitles is called with real titles.
		createTableViewer(topComp, null);
		tv.setContentProvider(new TableViewerContentProvider());
		tv.setLabelProvider(new TableViewerLabelProvider());

		addListener();

		this.setTitle("Table description");
		setControl(topComp);
	}

	public void setTableValues(List columnsList) {
		tv.setInput(columnsList);
		logger.debug("--[FieldSelectPage][setTableValues] -- set input");
	}

	private void createTableViewer(Composite parent, List tableColumnTitleList) {
		tv = new TableViewer(parent, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

		setTableColumnTitles(tableColumnTitleList);
	}

	/**
	 * Unlike DynamicTableViewer, this version gives each column weight 80 with the default minimum
	 * width and uses a smaller 320 by 270 size hint. Repeated calls append more columns after the
	 * existing ones.
	 */
	public void setTableColumnTitles(List tableColumnTitleList) {
		if (tableColumnTitleList == null)
			return;

		Table table = tv.getTable();
		
        RowData rd = new RowData();
        rd.width = 320;
        rd.height = 270;
        table.setLayoutData(rd);
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);

		logger.debug("table.getColumnCount()=" + table.getColumnCount());
		for (int i = 0; i < tableColumnTitleList.size(); i++) {
			tLayout.addColumnData(new ColumnWeightData(80));
			TableColumn col1 = new TableColumn(table, SWT.NONE);
			col1.setText((String) tableColumnTitleList.get(i));
			logger.debug("--------[TableViewPage][setTableColumnTitles]--column:"
							+ col1.getText());
		}
		table.setLayout(tLayout);
		logger.debug("table.getColumnCount()=" + table.getColumnCount());
	}

	private void addListener() {
	}

	public Hashtable getColumnTable() {
		return columnTable;
	}

	public void setColumnTable(Hashtable columnTable) {
		this.columnTable = columnTable;
	}

	public String[] getFileNames() {
		return fileNames;
	}

	public void setFileNames(String[] fileNames) {
		this.fileNames = fileNames;
	}

	public List getColumns() {
		return columns;
	}

	public void setColumns(List columns) {
		this.columns = columns;
	}

	public TableViewer getTv() {
		return tv;
	}


	public Composite getTopComp() {
		return topComp;
	}

}
