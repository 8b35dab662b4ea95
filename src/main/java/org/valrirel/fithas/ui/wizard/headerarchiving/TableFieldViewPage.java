/*
 * Shows a four-column table with the titles column, type, length and comment. The table is built
 * in createControl and filled by setTableValues, and TableViewerLabelProvider turns each element
 * into cell text. clearTable empties the table by passing a new empty list. The file names, column
 * map and column list are only held here for callers. setTableValues and clearTable both need
 * createControl to have run first, since tv is created there.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.ui.wizard.dbbrowser.TableViewerContentProvider;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class TableFieldViewPage extends MyWizardPage
{
	static Logger logger = new Logger(TableFieldViewPage.class.getName());
	
	private TableViewer tv = null;
	private String[] fileNames;
	private Hashtable columnTable;
	private List columns;
	
	protected TableFieldViewPage(String pageName)
	{
		super(pageName);
	}

	public void createControl(Composite parent)
	{
		Composite topComp = new Composite(parent, SWT.SINGLE);
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 4;
		rowLayout.fill=true;
		rowLayout.marginRight=5;
		rowLayout.pack=true;
		rowLayout.justify=true;
		topComp.setLayout(rowLayout);
		
		try
		{
			// 创建Table View
			createTableViewer(topComp);
			tv.setContentProvider(new TableViewerContentProvider());
			// The label provider casts each element to TableColumnBean, so the list given to
			// setTableValues must hold only such beans.
			tv.setLabelProvider(new TableViewerLabelProvider());
			
			// 添加监听器
			addListener();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// This is outside the try, so the page gets its control even when a title lookup throws
		// IOException.
		setControl(topComp);
	}
	
	public void setTableValues(List columnsList)
	{
		// Replaces the table input with the given list, so earlier rows are dropped.
		tv.setInput(columnsList);
		logger.debug("--[FieldSelectPage][setTableValues] -- set input");
	}
	
	private void createTableViewer(Composite parent) throws IOException
	{
		// 创建Table View
		tv = new TableViewer(parent, SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);  
		Table table = tv.getTable();
		// setCapture(true) asks SWT to route mouse events to this table even when the pointer
		// leaves it.
		table.setCapture(true);
		RowData rowData = new RowData();
		rowData.width = 450;
		rowData.height=240;
		table.setLayoutData(rowData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		
		// The weights 100, 100, 80 and 100 sum to 380, so the length column gets about 21 percent
		// of the width and each of the others about 26 percent. The addColumnData calls must stay
		// in the same order as the TableColumns they pair with.
		tLayout.addColumnData(new ColumnWeightData(100));
		TableColumn col1 = new TableColumn(table, SWT.NONE); 
		col1.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.tv.columntitle.column"));
		
		tLayout.addColumnData(new ColumnWeightData(100));
		TableColumn col2 = new TableColumn(table, SWT.NONE); 
		col2.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.tv.columntitle.type"));
		
		tLayout.addColumnData(new ColumnWeightData(80));
		TableColumn col3 = new TableColumn(table, SWT.NONE); 
		col3.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.tv.columntitle.length"));
		
		tLayout.addColumnData(new ColumnWeightData(100));
		TableColumn col4 = new TableColumn(table, SWT.NONE); 
		col4.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.tv.columntitle.comment"));
	}
	
	private void addListener()
	{
		
	}

	public void clearTable()
	{
		// Clears all rows by giving the viewer an empty list as its new input.
		setTableValues( new ArrayList() );
	}
	
	public Hashtable getColumnTable()
	{
		return columnTable;
	}
	public void setColumnTable(Hashtable columnTable)
	{
		this.columnTable = columnTable;
	}
	public String[] getFileNames()
	{
		return fileNames;
	}
	public void setFileNames(String[] fileNames)
	{
		this.fileNames = fileNames;
	}

	public List getColumns()
	{
		return columns;
	}

	public void setColumns(List columns)
	{
		this.columns = columns;
	}

	
}
