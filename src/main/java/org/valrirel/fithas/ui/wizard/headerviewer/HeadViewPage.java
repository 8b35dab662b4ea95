/*
 * Builds the second wizard page, a three-column table that shows a list the wizard passes in.
 * createControl stacks the widgets vertically, builds the table and its columns through
 * createTableViewer, then attaches the content and label providers. It takes the title, message
 * and column titles from the UI message file through ConfigHelper. The wizard fills the table
 * later through setTableValues, so that call works only after createControl has run.
 */
package org.valrirel.fithas.ui.wizard.headerviewer;

import java.io.IOException;
import java.util.List;

import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.ui.wizard.dbbrowser.TableViewerContentProvider;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class HeadViewPage extends MyWizardPage {
	static Logger logger = new Logger(HeadViewPage.class.getName());
	
	/**
	 * Assigned in createTableViewer; it stays null until createControl has run.
	 */
	private TableViewer tv;
		
	protected HeadViewPage(String pageName) {
		super(pageName);
	}

	@Override
	public void createControl(Composite parent) {
	     Composite topComp = new Composite(parent,SWT.SINGLE);
	     
	     // In a vertical RowLayout, fill gives each child the same width; the table's size comes
	     // from the RowData set in createTableViewer.
	     RowLayout rowLayout = new RowLayout(org.eclipse.swt.SWT.VERTICAL);
	     rowLayout.spacing = 5;
	     rowLayout.fill = true;
	     rowLayout.marginRight = 5;
	     rowLayout.pack = true;
	     rowLayout.justify = true;
	     topComp.setLayout(rowLayout);
	     
	     // An IOException while reading messages skips the rest of this block, so the providers,
	     // title or message can be left unset. The composite is still passed to setControl, so the
	     // page can show.
	     try {
	    	 createTableViewer(topComp);

	    	 // The providers are set only here because tv does not exist until createTableViewer
	    	 // returns.
	    	 tv.setContentProvider(new TableViewerContentProvider());
	    	 tv.setLabelProvider(new MyLabelProvider());
	    	 
	    	 setTitle( ConfigHelper.getAttribute("ui.msg.wizard.headerview.headerview.title") );
	    	 setMessage( ConfigHelper.getAttribute("ui.msg.wizard.headerview.headerview.message"), DialogPage.INFORMATION );
	     } catch (IOException e) {
	    	 e.printStackTrace();
	     }
	     
	     setControl(topComp);
	}

	/**
	 * Hands the list straight to the viewer as its input, replacing whatever the table showed
	 * before.
	 */
	public void setTableValues(List valuePairsList) {
		tv.setInput( valuePairsList );
		logger.debug( "--[HeadViewPage][setTableValues] -- set input");
	}
	
	private void createTableViewer(Composite parent) throws IOException {
		tv = new TableViewer( parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL );
	    Table table = tv.getTable();
	    RowData rowData = new RowData();
	    rowData.width = 480;
	    rowData.height = 245;
	    table.setLayoutData(rowData);
	    table.setHeaderVisible(true);
	    table.setLinesVisible(true);
	    
	    TableLayout tLayout = new TableLayout();
	    table.setLayout( tLayout );
	    TableColumn col1,col2,col3;
	    
	    // The weights 45, 150 and 150 add up to 345, so of the 480-pixel width the first column
	    // gets about 480 * 45 / 345 ≈ 63 pixels and each of the others about 209, less borders and
	    // scroll bar.
	    tLayout.addColumnData(new ColumnWeightData(45));
	    col1 = new TableColumn(table, SWT.NONE);
	    col1.setText( ConfigHelper.getAttribute( "ui.msg.wizard.headerview.headerview.tv.columntitle.column" ) );
	    
	    tLayout.addColumnData(new ColumnWeightData(150));
	    col2 = new TableColumn(table, SWT.NONE);
	    col2.setText( ConfigHelper.getAttribute( "ui.msg.wizard.headerview.headerview.tv.columntitle.value" ) );
	    
	    tLayout.addColumnData(new ColumnWeightData(150));
	    col3 = new TableColumn(table, SWT.NONE);
	    col3.setText( ConfigHelper.getAttribute( "ui.msg.wizard.headerview.headerview.tv.columntitle.comment" ) );
	}

}
