/*
 * A resizable JFace dialog that shows the rows of one database table, a page at a time. When the
 * dialog area is built, createDynTable queries the first page and fills a TableViewer through
 * TableViewerContentProvider and TableViewerLabelProvider. setTotalRecordSettings then counts the
 * records to derive the page total, and four buttons step between pages. Each navigation method
 * asks DbControl for one slice of rows and replaces the viewer input. curPage, totalPage and
 * totalRecordsCount are the state these methods share. setConnInfo must be called before the
 * dialog opens, because the caption, the queries and the count all read connInfo.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class DynamicTableViewer extends Dialog{
	static Logger logger = new Logger(DynamicTableViewer.class.getName());
	
	private TableViewer tv;
	
	private DBConnectionInfo connInfo = null;
	
	private String[] fileNames;
	private Hashtable columnTable;
	private List columns;
	
	private Composite topComp1;
	private Label pageLabel;
	private Button firstButton;
	private Button prevButton;
	private Button nextButton;
	private Button lastButton;
	
	/**
	 * 1-based number of the page on screen; it changes only after the query for the new page has
	 * filled the table.
	 */
	private int curPage = 1;
	private int totalRecordsCount;
	/**
	 * Set once in setTotalRecordSettings; the navigation methods read it to find the last page.
	 */
	private int totalPage;
	
	protected DynamicTableViewer(Shell parentShell) {
		super(parentShell);		
	}
	
	/**
	 * Exceptions from the first query or the count do not abort the dialog: their message replaces
	 * the caption text, and the page buttons are still built.
	 */
	protected Control createDialogArea(Composite parent) {
		Composite topComp1 = new Composite(parent,SWT.NONE);
		GridData gData = new GridData(SWT.FILL,SWT.CENTER,false,false);
		topComp1.setLayoutData(gData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginTop = 10;
		gridLayout.marginWidth = 15;
		gridLayout.horizontalSpacing = 8;
		gridLayout.verticalSpacing = 15;
		gridLayout.numColumns = 2;
		topComp1.setLayout(gridLayout);
		
		Label label = new Label(topComp1, SWT.NONE);
		GridData lData = new GridData();
		lData.horizontalSpan=2;
		label.setLayoutData(lData);
		// The caption is set only when a table name is known; a failed text lookup leaves it
		// empty.
		if(connInfo != null && connInfo.getTableName()!=null){
			try {
				label.setText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.tableview.msglabel")+ connInfo.getTableName());
			} catch (IOException e) {
				label.setText("");
			}
		}
		try{
			// The table composite is added to parent after topComp1, so it follows the caption and
			// page buttons in the dialog area.
			createDynTable(parent);
			// Runs after the first page is loaded; if that query throws, the count is skipped and
			// totalPage keeps its default of 0.
			setTotalRecordSettings(connInfo);
		}catch(ClassNotFoundException cnfe){
			label.setText("ClassNotFoundException occured.\n " + cnfe.getMessage());
		}catch(InstantiationException ie){
			label.setText("Exception occured.\n " + ie.getMessage());
		}catch(IllegalAccessException iae){
			label.setText("Exception occured.\n " + iae.getMessage());
		}catch(SQLException se){
			label.setText("SQLException occured.\n " + se.getMessage());
		}
		
		try{
			Composite pageBtnComp = new Composite(topComp1,SWT.NONE);
			GridData gData3 = new GridData(SWT.LEFT,SWT.BOTTOM,false,false,2,1);
			pageBtnComp.setLayoutData(gData3);
			
			RowLayout rowLayout = new RowLayout();
			rowLayout.marginBottom = 0;
			rowLayout.spacing = 8;
			rowLayout.marginRight = 0;
			pageBtnComp.setLayout(rowLayout);
			
			firstButton = new Button(pageBtnComp,SWT.NONE);
			firstButton.setToolTipText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.first.tooltip"));
			firstButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.first"));
			// Each button moves the page first and then redraws the label, so the label shows the
			// curPage left by the move, unchanged if the move was refused or failed.
			firstButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					gotoFirstPage();
					refreshPageText();					
				}
				
			});
			
			prevButton = new Button(pageBtnComp,SWT.NONE);
			prevButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.previous"));
			prevButton.setToolTipText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.previous.tooltip"));
			prevButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					gotoPreviousPage();	
					refreshPageText();
				}
				
			});
			
			nextButton = new Button(pageBtnComp,SWT.NONE);
			nextButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.next"));
			nextButton.setToolTipText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.next.tooltip"));
			nextButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					gotoNextPage();		
					refreshPageText();
				}
				
			});
			
			lastButton = new Button(pageBtnComp,SWT.NONE);
			lastButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.last"));
			lastButton.setToolTipText(ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.last.tooltip"));
			lastButton.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					gotoLastPage();	
					refreshPageText();
				}
				
			});
			
			pageLabel = new Label(pageBtnComp,SWT.NONE);
			RowData rd = new RowData();
			rd.width = 200;
			pageLabel.setLayoutData(rd);
			
			// Shows the starting position, such as 1/3; totalPage is already known here because
			// setTotalRecordSettings ran above.
			refreshPageText();
		}catch(IOException ie){
			// buttons created after the failing lookup do not exist yet
			if(firstButton != null)
				firstButton.setText("<<");
			if(prevButton != null)
				prevButton.setText("<");
			if(nextButton != null)
				nextButton.setText(">");
			if(lastButton != null)
				lastButton.setText(">>");
		}
		return topComp1;
	}
	
	/**
	 * pageLabel is missing when a button caption lookup failed before it was created; the page
	 * text is then not shown.
	 */
	private void refreshPageText(){
		// If the lookup fails, str stays empty, so the label is cleared rather than left showing
		// an old page number.
		String str = "";
		try{
			str = ConfigHelper.getAttribute("ui.msg.wizard.dbbrowse.page.label") +curPage + "/" + totalPage;
		}catch(IOException ioe){
			ioe.printStackTrace();
		}
		if(pageLabel != null)
			pageLabel.setText(str);
	}
	
	/**
	 * Loads only the first page, offset 0 with UI_DB_BROWSE_ROWSPERPAGE rows. queryTableRecords
	 * fills columnNames with the headers and recordList with the rows. The headers must exist
	 * before the viewer is built, since they become its columns.
	 */
	public void createDynTable(Composite parent) throws ClassNotFoundException,
			InstantiationException, IllegalAccessException, SQLException {

		Composite topComp2 = new Composite(parent,SWT.NONE);
		
		RowLayout rowLayout = new RowLayout(SWT.VERTICAL);
		rowLayout.spacing = 5;
		rowLayout.fill = true;
		rowLayout.marginTop = 10;
		rowLayout.marginBottom = 15;
		rowLayout.marginWidth = 15;
		rowLayout.justify = true;
		topComp2.setLayout(rowLayout);
		
		ArrayList columnNames = new ArrayList();
		ArrayList recordList = new ArrayList();
		DbControl.queryTableRecords(connInfo, 0, SystemConstant.UI_DB_BROWSE_ROWSPERPAGE,columnNames,recordList);
		
		// Providers are attached before setTableValues, because setInput needs a content provider
		// to turn the list into rows.
		createTableViewer(topComp2, columnNames);
		tv.setLabelProvider(new TableViewerLabelProvider());
		tv.setContentProvider(new TableViewerContentProvider());
				
		setTableValues(recordList);
	}

	/**
	 * Rounds the page count up. With 20 rows per page and 45 records, 45 % 20 = 5, so totalPage =
	 * 45 / 20 + 1 = 3. With 40 records it is exactly 2, and with 0 records it is 0.
	 */
	private void setTotalRecordSettings(DBConnectionInfo connInfo2) throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		totalRecordsCount = DbControl.queryTotalCount(connInfo);
		if((totalRecordsCount % SystemConstant.UI_DB_BROWSE_ROWSPERPAGE)==0){
			totalPage = totalRecordsCount / SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
		}else{
			totalPage = totalRecordsCount / SystemConstant.UI_DB_BROWSE_ROWSPERPAGE + 1;
		}		
	}

	public void setTableValues(List recordList) {
		// Replaces the whole viewer input, so each page swap discards the rows of the previous
		// page.
		tv.setInput(recordList);
		logger.debug("--[FieldSelectPage][setTableValues] -- set input");
	}

	private void createTableViewer(Composite parent, List tableColumnTitleList) {
		tv = new TableViewer(parent, SWT.H_SCROLL
				| SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);
		
		setTableColumnTitles(tableColumnTitleList);
	}

	/**
	 * Given null, the method configures nothing and the table keeps no headers. Each title gets a
	 * column with weight 80 and minimum width 80, so the 640-pixel table is shared equally and the
	 * columns stay resizable. A second call appends columns after the existing ones.
	 */
	public void setTableColumnTitles(List tableColumnTitleList) {
		if (tableColumnTitleList == null)
			return;

		Table table = tv.getTable();

        RowData rd = new RowData();
        rd.width = 640;
        rd.height = 350;
        table.setLayoutData(rd);
		
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		TableLayout tLayout = new TableLayout();
		table.setLayout(tLayout);
		
		logger.debug("table.getColumnCount()=" + table.getColumnCount());
		for (int i = 0; i <tableColumnTitleList.size(); i++) {
			tLayout.addColumnData(new ColumnWeightData(80,80,true));
			TableColumn col1 = new TableColumn(table, 1);
			col1.setText((String) tableColumnTitleList.get(i));
		}
		table.setLayout(tLayout);
		logger.debug("table.getColumnCount()=" + table.getColumnCount());
	}
	
	/**
	 * Does nothing on page 1. curPage is reset only after the query and setTableValues succeed. A
	 * failure is only printed, so the page number still matches the rows on screen.
	 */
	private void gotoFirstPage(){
		try{
			if(curPage != 1){
				ArrayList recordList = new ArrayList();
				DbControl.queryTableRecords(connInfo,0,SystemConstant.UI_DB_BROWSE_ROWSPERPAGE,recordList);				
				setTableValues(recordList);
				curPage = 1;
				logger.debug("goto first: now curPage="+curPage + "; get list size="+ recordList.size());
			}				
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	private void gotoPreviousPage(){
		try{
			if(curPage > 1){
				// Offsets are 0-based. From page 3 at 20 rows per page, curStart is 40 and
				// newStart is 20, which is the first row of page 2.
				int curStart = (curPage-1) * SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
				int newStart = curStart-SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
				logger.debug("goto previous: curStart="+curStart+"; newStart="+newStart);
				
				ArrayList recordList = new ArrayList();
				DbControl.queryTableRecords(connInfo,newStart,SystemConstant.UI_DB_BROWSE_ROWSPERPAGE,recordList);
				setTableValues(recordList);
				curPage--;
				logger.debug("goto previous: now curPage="+curPage + "; get list size="+ recordList.size());
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	private void gotoNextPage(){
		try{
			int curStart = (curPage-1) * SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
			// Moves only if rows remain past the current page. With 45 records on page 2 at 20 per
			// page, 20 + 20 = 40 < 45, so newStart becomes 40 and curPage becomes 3. On page 3, 60
			// is not below 45, so nothing happens.
			if((curStart + SystemConstant.UI_DB_BROWSE_ROWSPERPAGE) < totalRecordsCount){
				
				int newStart = curStart+SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
				logger.debug("goto next: curStart="+curStart+"; newStart="+newStart);
				
				ArrayList recordList = new ArrayList();
				DbControl.queryTableRecords(connInfo,newStart,SystemConstant.UI_DB_BROWSE_ROWSPERPAGE,recordList);
				setTableValues(recordList);
				curPage++;
				logger.debug("goto next: now curPage="+curPage + "; get list size="+ recordList.size());
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	/**
	 * Uses the same guard as gotoNextPage, so it does nothing on the final page. Otherwise it
	 * jumps straight to offset (totalPage - 1) times the page size, which is 40 for 3 pages of 20.
	 */
	private void gotoLastPage(){
		try{
			int curStart = (curPage-1) * SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
			if((curStart + SystemConstant.UI_DB_BROWSE_ROWSPERPAGE) < totalRecordsCount){
				
				int newStart = (totalPage-1) * SystemConstant.UI_DB_BROWSE_ROWSPERPAGE;
				logger.debug("goto last: curStart="+curStart+"; newStart="+newStart);
				
				ArrayList recordList = new ArrayList();
				DbControl.queryTableRecords(connInfo,newStart,SystemConstant.UI_DB_BROWSE_ROWSPERPAGE,recordList);				
				setTableValues(recordList);
				curPage = totalPage;
				logger.debug("goto last: now curPage="+curPage + "; get list size="+ recordList.size());
			}
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	@Override
	protected int getShellStyle() {
		// Adds SWT.RESIZE to the inherited style so the user can resize the dialog around the 640
		// by 350 table hint.
		return super.getShellStyle()|SWT.RESIZE;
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


	public DBConnectionInfo getConnInfo() {
		return connInfo;
	}

	public void setConnInfo(DBConnectionInfo connInfo) {
		this.connInfo = connInfo;
	}

	public TableViewer getTv() {
		return tv;
	}

}
