/*
 * Shows a three-column table in a vertical row layout. createControl builds the table viewer and
 * attaches its providers, and setTableValues later hands it a list as input. Column titles, the
 * page title and the message come from ConfigHelper. If a lookup throws IOException, the rest of
 * that setup is skipped, but the composite still becomes the page control. columnTable is only
 * held here for its getter and setter.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.ui.wizard.dbbrowser.TableViewerContentProvider;
import org.valrirel.fithas.ui.wizard.headerviewer.MyLabelProvider;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class HeadViewPage extends MyWizardPage
{
	static Logger logger = new Logger(HeadViewPage.class.getName());
	
	private TableViewer tv = null;
	private Hashtable columnTable;
	
	protected HeadViewPage(String pageName) 
	{
		super(pageName);
	}

	public void createControl(Composite parent)
	{
		Composite topComp = new Composite(parent, SWT.SINGLE);
		// Children are stacked top to bottom, 5 pixels apart, and fill gives them a common width.
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 5;
		rowLayout.fill=true;
		rowLayout.marginRight=5;
		rowLayout.pack=true;
		rowLayout.justify=true;
		topComp.setLayout(rowLayout);
		
		try
		{
			// 创建Table View
			createTableViewer(topComp);
			// Providers are set only after createTableViewer returns, since tv is null until then.
			tv.setContentProvider(new TableViewerContentProvider());
			tv.setLabelProvider(new MyLabelProvider());
			
			// 设置向导标题
			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.headerview.title"));
			String msg = ConfigHelper.getAttribute("ui.msg.wizard.archive.headerview.message");
			// A null or empty message is not shown.
			if(msg != null && !msg.equals(""))
			{
				setMessage(msg, IMessageProvider.INFORMATION);
			}
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// This is kept outside the try so the page still gets its control when a lookup throws
		// IOException.
		setControl(topComp);
	}
	
	public void setTableValues(List valuePairsList)
	{
		// Must be called after createControl, because tv is created there.
		tv.setInput(valuePairsList);
		logger.debug("--[HeadViewPage][setTableValues] -- set input");
	}
	
	private void createTableViewer(Composite parent) throws IOException
	{
		// 创建Table View
		tv = new TableViewer(parent,SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);  
		Table table = tv.getTable();
		RowData rowData = new RowData();
		// The table's preferred size is 480 by 245 pixels within the parent's row layout.
		rowData.width = 480;
		rowData.height=245;
		table.setLayoutData(rowData);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		
		// Each addColumnData pairs with the TableColumn created just after it, so their order must
		// match. The weights 45, 200 and 150 sum to 395, giving the columns about 11, 51 and 38
		// percent of the width.
		tLayout.addColumnData(new ColumnWeightData(45));
		TableColumn col1 = new TableColumn(table, SWT.NONE); 
		col1.setText(ConfigHelper.getAttribute("ui.msg.wizard.headerview.headerview.tv.columntitle.column"));
		
		tLayout.addColumnData(new ColumnWeightData(200));
		TableColumn col2 = new TableColumn(table, SWT.NONE); 
		col2.setText(ConfigHelper.getAttribute("ui.msg.wizard.headerview.headerview.tv.columntitle.value"));
		
		tLayout.addColumnData(new ColumnWeightData(150));
		TableColumn col3 = new TableColumn(table, SWT.NONE); 
		col3.setText(ConfigHelper.getAttribute("ui.msg.wizard.headerview.headerview.tv.columntitle.comment"));
	}

	public Hashtable getColumnTable()
	{
		return columnTable;
	}
	public void setColumnTable(Hashtable columnTable)
	{
		this.columnTable = columnTable;
	}
}
