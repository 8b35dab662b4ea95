/*
 * Runs a seven-page wizard that archives header data from a chosen file into a database table. The
 * work behind each step happens inside canFinish, which the wizard container calls when it
 * refreshes its buttons. On the header view page it loads the file's header values. On the table
 * field page it lists either an existing table's columns or the columns to be created. On the
 * create-table page it creates the table unless an existing one is used. On the final page it
 * imports the file with the chosen duplicate strategy and reports per-file outcomes. Each step
 * runs only while the recorded pageSeq is lower than the current page's id, and every call then
 * sets pageSeq to that id. tableColumnInfoList carries the column list from the field view step to
 * the create step.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.exception.DBOperationException;
import org.valrirel.fithas.exception.DuplicateRecordException;
import org.valrirel.fithas.exception.IllegalPathException;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;
import org.valrirel.fithas.exception.TableAlreadyExistException;
import org.valrirel.fithas.exception.TableNotExistsException;
import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;
import org.valrirel.fithas.ui.wizard.MyWizard;
import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.ui.wizard.ResultPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.eclipse.jface.dialogs.MessageDialog;

public class ArchivingWizard extends MyWizard {
	static Logger logger = new Logger(ArchivingWizard.class.getName());
	
	private SingleFileSelectPage fileSelectPage;

	private HeadViewPage headViewPage;

	private DBSettingPage dbSettingPage;

	private TableFieldViewPage tableFieldViewPage;

	private CreateTableResultPage createTableResultPage;
	
	private ArchiveSettingPage archiveSettingPage;
	private ArchiveResultPage archiveResultPage;
	/**
	 * Filled on arrival at the table field page: either the existing table's description, or the
	 * columns derived from the file without the default entries. The create-table step later reads
	 * it.
	 */
	private List tableColumnInfoList;
	/**
	 * The SystemConstant duplicate code read from the settings page when the result page is
	 * reached.
	 */
	private int duplicateMethodType;
	
	@Override
	public void addPages() {
		fileSelectPage = new SingleFileSelectPage("Header Archiving: step 1 of 4");
		headViewPage = new HeadViewPage("Header Archiving: step 2 of 4");
		dbSettingPage = new DBSettingPage("Header Archiving: step 3 of 4");
		tableFieldViewPage = new TableFieldViewPage("Header Archiving: step 4 of 4");
		createTableResultPage = new CreateTableResultPage("Header Archiving: create table result");
		archiveSettingPage = new ArchiveSettingPage("Header Archiving: archive setttings");
		archiveResultPage = new ArchiveResultPage("Header Archiving: result");

		addPage(fileSelectPage);
		addPage(headViewPage);
		addPage(dbSettingPage);
		addPage(tableFieldViewPage);
		addPage(createTableResultPage);
		addPage(archiveSettingPage);
		addPage(archiveResultPage);
		
		resetPageSeq();
	}

	@Override
	public boolean canFinish() {
		// The cast requires the current page to be a MyWizardPage.
		MyWizardPage curPage = (MyWizardPage) this.getContainer().getCurrentPage();
		logger.debug("Page:"+curPage.getTitle()+" -- id="+curPage.getPageId()+", now pageSeq="+this.getPageSeq());

		if(curPage == headViewPage) {
			/*
			 * now at at headView page and still not proceed to next page
			 */
			if(this.getPageSeq() < curPage.getPageId()) {
				try {
					logger.debug("fileSelectPage.getFileText()="+fileSelectPage.getFileText());
					// A null result is still handed to the page and only noted in the log.
					List columns = GenericHeadAnalysis.getHeadValuesList(fileSelectPage.getFileText());
					headViewPage.setTableValues(columns);
					if(columns==null) {
						logger.info("no column from the file:"+fileSelectPage.getFileText());
					}
				} catch (Exception e){
					e.printStackTrace();
					String msg = e.getMessage()==null? "no exception message": e.getMessage();
					// The error is only reported. pageSeq is still advanced below, so the load is
					// not retried on this page.
					MessageDialog.openError(null, "Exception occured", msg);
				}
					
				logger.debug("--[ArchivingWizard][canFinish]: you selected " + fileSelectPage.getFileText()
						+ " at last page");
			}
			
		} else if ( (curPage == tableFieldViewPage) ){
			/*
			 * If in this page the table already exist, just list the columns and types of the table.
			 * If not, show an message: the columns are generated automatically.
			 */
			if(getPageSeq() < curPage.getPageId()) {
				// Old rows are cleared first, so a repeated arrival does not stack a second list
				// under the first.
				tableFieldViewPage.clearTable();
				if(dbSettingPage.isUseExistTable()) {
					logger.debug("use existing table");
					try {
						tableFieldViewPage.setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.title.view"));
						tableFieldViewPage.setMessage(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.message.view"));
						tableColumnInfoList = DbControl.queryTableDescription(dbSettingPage.getConnInfo());
						tableFieldViewPage.setTableValues(tableColumnInfoList);
						if(tableColumnInfoList == null) {
							logger.info("No column has been got from the table you selected.");
						}
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage()==null? "exception occured" : e.getMessage();
						MessageDialog.openError(null, "", msg);
					}
				}
				else {
					try {
						tableFieldViewPage.setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.title.preview"));
						tableFieldViewPage.setMessage(ConfigHelper.getAttribute("ui.msg.wizard.archive.tableview.message.preview"));
						HashSet uniqueSet = new HashSet();
							tableColumnInfoList = GenericHeadAnalysis.getHeadColumnsTable(fileSelectPage.getFileText(), null, uniqueSet);
							if(tableColumnInfoList==null) {
								logger.info("No column has been abstract from the file :"+fileSelectPage.getFileText());
							}

							// The display list gets the default entries first and then the file's
							// columns. tableColumnInfoList itself keeps only the file's columns.
							List columnsToShowList = DbControl.getDefaultColumnEntryList();
	
							columnsToShowList.addAll(tableColumnInfoList);
							tableFieldViewPage.setTableValues(columnsToShowList);
					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage()==null? "Exception occured" : e.getMessage();
						MessageDialog.openError(null, "", msg);
					}
				}
			}
		} else if (curPage == createTableResultPage) {
			/*
			 * If the table already exist, just do nothing.
			 * Otherwise, call the interface to create the table
			 */
			if(getPageSeq() < curPage.getPageId()) {
				String usedSQL = null;
				// Clearing first keeps a repeated arrival from appending to an earlier run's
				// report.
				createTableResultPage.clearDetailText();
				try{
					DBConnectionInfo info = dbSettingPage.getConnInfo();

					if(dbSettingPage.isUseExistTable()) {
						createTableResultPage.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.tablecreateresult.message.useExistOK"));
						this.showSettings(createTableResultPage, info, null);
						
					} else {
						// The function below needs time.
						curPage.getControl().setEnabled(false);
						// This brief pause comes before the blocking call.
						Thread.sleep(10);  // just for show the 'processing' message
						// Uses the column list built on the table field page. If that step failed,
						// this is whatever value the field held.
						usedSQL = this.doCreate(info, tableColumnInfoList);
						this.showCreateTableResult(createTableResultPage, info, usedSQL);
						logger.info("The table is created successfully. The sql to create table is:\n"+usedSQL);
					}

				} catch (Exception e){
					// A failure while reading configured texts for the failure report is only
					// printed; the page is still re-enabled in finally.
					try {
						this.showCreateTableFailure(createTableResultPage,e);
						logger.info("Failed to create the table. The exception is:\n"+e.getMessage());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} finally {
					// When use exist table, the things of set enabled will never 
					// be done, but it do not effect the function.
					curPage.getControl().setEnabled(true);
				}
			}
		} else if (curPage == archiveResultPage && getPageSeq() < curPage.getPageId()) {

			try{
				/*
				 * The function below needs time. Like the other pages, it runs on the first forward
				 * arrival only, and again when the user goes "Back" and returns here with "Next".
				 */

				curPage.getControl().setEnabled(false);
				Thread.sleep(10);

				// These settings are read at arrival time, so changes made on earlier pages before
				// returning here take effect.
				DBConnectionInfo info = dbSettingPage.getConnInfo();
				String datafiles = fileSelectPage.getFileText();
				duplicateMethodType = archiveSettingPage.getStrategySelection();
				archiveResultPage.clearDetailText();
				this.showSettings(archiveResultPage, info, datafiles);
				archiveResultPage.appendDetailText(ConfigHelper.getAttribute("ui.info.archive.processing"));

				// doImport fills these two lists with one ImportFileStatus per file, split by
				// outcome.
				ArrayList<ImportFileStatus> successFileInfo = new ArrayList<ImportFileStatus>();
				ArrayList<ImportFileStatus> failedFileInfo = new ArrayList<ImportFileStatus>();
				doImport(info,datafiles, duplicateMethodType, successFileInfo, failedFileInfo);
				this.showArchiveResult(archiveResultPage, successFileInfo, failedFileInfo);

				logger.info("Archiving process completed. ");
			} catch (Exception e){
				e.printStackTrace();
				try {
					// Any exception from the steps above replaces the report's status line with
					// the failure message and appends the exception text.
					this.showArchiveFailure(archiveResultPage,e);
					logger.info("Exception occured while doing archiving :"+e.getMessage());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				curPage.getControl().setEnabled(true);
			}

		}
		
		
		// Recording the page id here is what stops each guarded step from repeating on later calls
		// for the same page.
		setPageSeq(curPage.getPageId());
		logger.debug("after main work in canFinish(), update pageSeq to "+this.getPageSeq());
		// at end page, the dialog should be closed after click finish button.
		if(curPage != archiveResultPage) {
			return false;
		} else {
			return super.canFinish();
		}
	}
	
	
	/**
	 * Appends a connection summary with the password masked. The file section appears only when
	 * datafile is not null, which is why the create-table step passes null. With no connection
	 * info, only the configured error line is written.
	 */
	private void showSettings(ResultPage resultPage, DBConnectionInfo info, String datafile) throws IOException {

		if(info == null) {
			resultPage.appendDetailText( ConfigHelper.getAttribute("ui.error.db.noConnInfo"));
		} else {
			resultPage.appendDetailText("****************** Database information *********************");
			// This is fixed text; it does not come from the connection info.
			resultPage.appendDetailText("database type = MySQL");
			resultPage.appendDetailText("server = "+ info.getServer());
			resultPage.appendDetailText("username = "+ info.getUserName());
			resultPage.appendDetailText("password = ******" );
			resultPage.appendDetailText("database = "+ info.getDatabase());
			resultPage.appendDetailText("table = "+ info.getTableName());
			
			if(datafile!=null) {
				resultPage.appendDetailText("\n**************** The file/directory to archive : ***************");
				resultPage.appendDetailText(datafile+"\n");
			}
		}
	}



	/**
	 * Appends the connection summary followed by the SQL that doCreate returned. The success
	 * status line is set only when connection info is present.
	 */
	private void showCreateTableResult(ResultPage resultPage, DBConnectionInfo info, String usedSQL) throws IOException {

		if(info == null) {
			resultPage.appendDetailText( ConfigHelper.getAttribute("ui.error.db.noConnInfo"));
		} else {
			resultPage.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.tablecreateresult.message.createOK"));
			
			resultPage.appendDetailText("************ Database informations : ***************");
			resultPage.appendDetailText("database type = MySQL");
			resultPage.appendDetailText("server = "+ info.getServer());
			resultPage.appendDetailText("username = "+ info.getUserName());
			resultPage.appendDetailText("password = ******" );
			resultPage.appendDetailText("database = "+ info.getDatabase());
			resultPage.appendDetailText("table = "+ info.getTableName());
			

			resultPage.appendDetailText("\n************ SQL to create the new table : ************");
			resultPage.appendDetailText(usedSQL+"\n");
		}
	}
	



	/**
	 * Sets the failure status and appends the exception message, or a configured placeholder when
	 * the message is null. It then opens an error dialog with a configured text.
	 */
	private void showCreateTableFailure(ResultPage resultPage, Exception e) throws IOException {
		resultPage.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.tablecreateresult.message.createfail"));
		if( e!= null) {
			if( e.getMessage() != null) {
				logger.info(e.getMessage());
				resultPage.appendDetailText(e.getMessage());
			} else {
				resultPage.appendDetailText(ConfigHelper.getAttribute("ui.error.detail.noExceptionMessage"));
			}
			e.printStackTrace();
		}
		MessageDialog.openError(null, "Exception", 
				ConfigHelper.getAttribute("ui.error.archive.tablecreate.fail"));
	}


	/**
	 * Writes the totals first and then one entry per file. For example, 3 successes and 1 failure
	 * append "succeed: 3 file(s)." and "failed: 1 file(s).", then three success lines and one
	 * exception line. The closing dialog repeats both counts.
	 */
	private void showArchiveResult(ResultPage resultPage, ArrayList successFileInfo, ArrayList failedFileInfo) throws IOException {
		resultPage.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.message.ok"));
		
		resultPage.appendDetailText("\n******************* Result : *********************");

		resultPage.appendDetailText("succeed: "+successFileInfo.size()+" file(s).");
		resultPage.appendDetailText("failed: "+failedFileInfo.size()+" file(s).\n");

		logger.info("succeed: "+successFileInfo.size()+" file(s).");
		logger.info("failed: "+failedFileInfo.size()+" file(s).\n");

		if(successFileInfo!=null && successFileInfo.size() != 0) {
			resultPage.appendDetailText("\n>>>>The files archived successfully are:");
			logger.info(">>>>The files archived successfully are:\n");
			for(Iterator<ImportFileStatus> it=successFileInfo.iterator(); it.hasNext();) {
				ImportFileStatus successStatus = it.next();
				resultPage.appendDetailText(successStatus.getFilename()+" status:"+
						successStatus.getImportInfo()+"\n");
				logger.info(successStatus.getFilename()+" status:"+
						successStatus.getImportInfo()+"\n");
			}
		}
		
		if(failedFileInfo.size() != 0) {
			resultPage.appendDetailText("\n\n>>>>The files archived failed are:");
			logger.info(">>>>The files archived failed are:\n");
			for(Iterator<ImportFileStatus> it=failedFileInfo.iterator(); it.hasNext(); ) {
				ImportFileStatus failedStatus = it.next();
				resultPage.appendDetailText(failedStatus.getFilename()+
						"\n\t--Exception: "+failedStatus.getImportInfo()+"\n");
				logger.info(failedStatus.getFilename()+
						"\n\t--Exception: "+failedStatus.getImportInfo()+"\n");
			}
		}
		
		MessageDialog.openInformation(null, "", 
				ConfigHelper.getAttribute("ui.info.archive.archive.finish")+
				"\n  succeed: "+successFileInfo.size()+" file(s).\n  failed: "+failedFileInfo.size()+" file(s).");
	}


	/**
	 * Same reporting pattern as showCreateTableFailure, using the archive-specific status and
	 * dialog texts.
	 */
	private void showArchiveFailure(ResultPage resultPage, Exception e) throws IOException {
		resultPage.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.message.fail"));
		if( e!= null) {
			if( e.getMessage() != null) {
				resultPage.appendDetailText(e.getMessage());
			} else {
				resultPage.appendDetailText(
						ConfigHelper.getAttribute("ui.error.detail.noExceptionMessage"));
			}
			e.printStackTrace();
		}
		MessageDialog.openError(null, "", 
				ConfigHelper.getAttribute("ui.error.archive.archive.fail"));
	}



	/**
	 * Do create table
	 * @param info 
	 * @param tableColumnInfoList 
	 * @return the sql used to create the table
	 * @throws TableAlreadyExistException 
	 * @throws NotSpecifiedInfoException 
	 * @throws DBOperationException 
	 * @throws SQLException 
	 */
	private String doCreate(DBConnectionInfo info, List tableColumnInfoList) 
			throws TableAlreadyExistException, 
			NotSpecifiedInfoException, 
			DBOperationException, 
			SQLException {
		
		// A missing connection becomes NotSpecifiedInfoException, which the caller's catch turns
		// into a failure report.
		if(info == null) {
			throw new NotSpecifiedInfoException();
		}
		String usedSQL = DbControl.createTable(info, tableColumnInfoList);
		logger.debug("generate createTable sql="+usedSQL);
		return usedSQL;
	}
	
	

	/**
	 * Do import
	 * @param info 
	 * @param datafilesPathStr 
	 * @param duplicateMethodType 
	 * @param successFileInfo 
	 * @param failedFileInfo 
	 * @throws DuplicateRecordException 
	 * @throws IllegalPathException 
	 * @throws TableNotExistsException 
	 * @throws IOException 
	 * @throws SQLException 
	 * @throws DBOperationException 
	 * @throws NotSpecifiedInfoException 
	 */
	private void doImport(DBConnectionInfo info, String datafilesPathStr, 
			int duplicateMethodType, ArrayList successFileInfo, ArrayList failedFileInfo) 
				throws NotSpecifiedInfoException, 
				DBOperationException,  
				TableNotExistsException, 
				SQLException, 
				IOException, 
				IllegalPathException, 
				DuplicateRecordException 
	{
		// The same null-connection guard as doCreate. The per-file outcomes are collected in the
		// two lists passed in.
		if(info == null) {
			throw new NotSpecifiedInfoException();
		}
		DbControl.importToDb(info, datafilesPathStr, null, 
				duplicateMethodType,successFileInfo, failedFileInfo);
	}

	@Override
	public boolean performFinish() {
		// No work is done here, because archiving already ran on arrival at the result page;
		// Finish only closes the dialog.
		return true;
	}

}
