/*
 * Drives a multi-page wizard that reads FITS header keywords from chosen files, creates a database
 * table for them or reuses an existing one, and imports the headers into it. The real work runs
 * inside canFinish(). It checks which page is current and, on a forward arrival, builds the column
 * list, creates the table or runs the import. It then records that page's id as the page sequence.
 * The column list built on the table-view page is kept in a field and later used to create the
 * table. Result pages are filled through the ResultPage text methods, and Finish is enabled only
 * on the last page.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.File;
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
import org.valrirel.fithas.util.SystemConstant;
import org.valrirel.fithas.util.Utils;
import org.eclipse.jface.dialogs.MessageDialog;

public class BatchArchivingWizard extends MyWizard {

	static Logger logger = new Logger(BatchArchivingWizard.class.getName());
	

	private FileSelectPage fileSelectPage;
	private FileNameFilterPage fileNamefilterPage;
	private DBSettingPage dbSettingPage;
	private TableFieldViewPage tableFieldViewPage;
	private CreateTableResultPage createTableResultPage;
	private ArchiveSettingPage archiveSettingPage;
	private ArchiveResultPage archiveResultPage;
	private ScanTableSelectPage scanTableSelectPage;

	/**
	 * Header column entries built on the table-view page. They come from the files when a new
	 * table is wanted, or from the existing table's description otherwise. doCreate() later builds
	 * the table from this list.
	 */
	private List tableColumnInfoList;

	/**
	 * Duplicate-handling choice, read from the archive settings page just before the import and
	 * passed to DbControl.importToDb.
	 */
	private int duplicateMethodType;
	
	
	private boolean checkOnlyOneFile = false;

	/**
	 * Create Wizard with follow pages: FileSelectPage->FileNameFilterPage->
	 * ScanTableSelectPage->DBSettingPage->TableFieldViewPage->
	 * CreateTableResultPage->ArchiveSettingPage->ArchiveResultPage(last page)
	 * 
	 */
	public void addPages() {

		fileSelectPage = new FileSelectPage(
				"Header Archiving: step 1 of 3");

		scanTableSelectPage = new ScanTableSelectPage(
				"Header Archiving: step 1 of 3");
		fileNamefilterPage = new FileNameFilterPage(
				"Header Archiving");
		
		dbSettingPage = new DBSettingPage(
				"Header Archiving: step 2 of 3");

		tableFieldViewPage = new TableFieldViewPage("Header Archiving: step 2 of 3");

		createTableResultPage = new CreateTableResultPage(
				"Header Archiving: create table result");
		archiveSettingPage = new ArchiveSettingPage(
				"Header Archiving: step 3 of 3");

		archiveResultPage = new ArchiveResultPage(
				"Header Archiving: result");

		addPage(fileSelectPage);
		addPage(fileNamefilterPage);
		addPage(scanTableSelectPage);
		addPage(dbSettingPage);
		addPage(tableFieldViewPage);
		addPage(createTableResultPage);
		addPage(archiveSettingPage);
		addPage(archiveResultPage);
		
		this.resetPageSeq();

	}


	/**
	 * Runs each page's work when that page becomes current. The guard getPageSeq() < getPageId()
	 * holds only while the stored sequence is below the current page's id. So the work runs when
	 * coming from a page with a lower id, and not on repeated calls for the same page. Returns
	 * true only on the archive result page.
	 */
	@Override
	public boolean canFinish() {

		// The cast requires every page in this wizard to be a MyWizardPage.
		MyWizardPage curPage = (MyWizardPage) getContainer().getCurrentPage();
		logger.debug("Page:" + curPage.getTitle() + " -- id="
				+ curPage.getPageId() + ", now pageSeq=" + this.getPageSeq());

		if (curPage == tableFieldViewPage) {
			if (this.getPageSeq() < curPage.getPageId()) {
				// Cleared before refilling so columns from an earlier visit do not stay in the
				// view.
				tableFieldViewPage.clearTable();
				
				if (!dbSettingPage.isUseExistTable()) { // use new table to save
														// values
					// get the header columns used to create the table
					
					
					try {
						tableFieldViewPage.setTitle(ConfigHelper
								.getAttribute("ui.msg.wizard.batcharchive.tableview.title.preview"));
						tableFieldViewPage.setMessage(ConfigHelper
								.getAttribute("ui.msg.wizard.batcharchive.tableview.message.preview"));
						// The regular expression from the filter page is passed to
						// GenericHeadAnalysis together with the header file or files.
						String filter = fileNamefilterPage.getRegExp();
						logger.debug("filter=" + filter);
						
							String[] newFileList = fileSelectPage.getDataPathsArray();	
							String filterFilename=fileNamefilterPage.getFileName();
							String matchPattern=fileNamefilterPage.getMatchPattern();
                        
							
							
							File[] files = null;
							
							// Selection 0 reads the columns from one sample file: the first
							// FITS/FIT/GZ file found under the selected paths, honouring the
							// file-name filter if one is set. Selection 1 passes the whole path
							// list to GenericHeadAnalysis instead.
							if (scanTableSelectPage.getRadioSelection() == 0)
							{
								// With no selected paths, files stays null and getFirstFile
								// returns "", which leads to the error dialog below.
								if (newFileList != null && newFileList.length > 0) {
								files = new File[newFileList.length];
								for (int i = 0; i < newFileList.length; i++) {
									files[i] = new File(newFileList[i]);
									
								
								}
								
								}
							String filename = "";
							
							if (filterFilename != null
									&& !filterFilename.equals("")) {
								filename = getFirstFile(files,filterFilename,matchPattern);
							} else {
								filename = getFirstFile(files);
							}
								if (filename == null || filename.equals("")) {
									MessageDialog.openError(null, "",
											"can not find any file under the file name filter specified!");
									// Finish stays disabled on this page. The page sequence is
									// left unchanged, so the page is processed again on the next
									// visit.
									return false;
								} else {
									// A new empty set is handed to getHeadColumnsTable on each
									// call.
									HashSet set = new HashSet();
									tableColumnInfoList = GenericHeadAnalysis
											.getHeadColumnsTable(
													filename, filter,
													set);
							}
							
						} else if (scanTableSelectPage.getRadioSelection() == 1) {
							
							if (newFileList != null && newFileList.length > 0) {
								if (filterFilename != null
										&& !filterFilename.equals("")) {
									
									
									 tableColumnInfoList = GenericHeadAnalysis
									 .getHeadColumnsTable(newFileList,filter,filterFilename,matchPattern);
								}
								
								else
								{
								tableColumnInfoList = GenericHeadAnalysis
										.getHeadColumnsTable(newFileList,filter);
								}
							
							
							}
						}
						
						if (tableColumnInfoList == null) {
							logger.debug("no column in tableColumnInfoList generated from getHeadColumnsHt()");
						}
						// default columns first
						List dft = DbControl.getDefaultColumnEntryList();
						dft.addAll(tableColumnInfoList); // put additional
															// columns (from
															// fits file) behind
															// these default
															// ones
						tableFieldViewPage.setTableValues(dft);
					} catch (Exception e) {
						// A failure while building the preview is shown in a dialog. pageSeq is
						// still updated below, so the preview is not rebuilt until the page is
						// reached again from a lower-numbered page.
						e.printStackTrace();
						String msg = e.getMessage() == null ? "Exception occured"
								: e.getMessage();
						MessageDialog.openError(null, "", msg);
					}

				} else { // use exist table to save values
					logger.debug("use existing table.");
					try {
						tableFieldViewPage.setTitle(ConfigHelper
								.getAttribute("ui.msg.wizard.batcharchive.tableview.title.view"));
						tableFieldViewPage.setMessage(ConfigHelper
								.getAttribute("ui.msg.wizard.batcharchive.tableview.message.view"));
						// With an existing table, the columns come from the table's description in
						// the database, and no default columns are put in front.
						tableColumnInfoList = DbControl
								.queryTableDescription(dbSettingPage
										.getConnInfo());
						tableFieldViewPage.setTableValues(tableColumnInfoList);

						if (tableColumnInfoList == null) {
							logger.debug("no columns get from this table!");
						}

					} catch (Exception e) {
						e.printStackTrace();
						String msg = e.getMessage() == null ? "Exception occured"
								: e.getMessage();
						MessageDialog.openError(null, "", msg);
					}
				}
			}
		} // show table
		else if (curPage == createTableResultPage) {
			// Reusing a table only reports the settings. Otherwise the table is created from
			// tableColumnInfoList and the SQL used is shown.
			if (this.getPageSeq() < curPage.getPageId()) {
				createTableResultPage.clearDetailText();
				try {
					DBConnectionInfo info = dbSettingPage.getConnInfo();
					if (dbSettingPage.isUseExistTable()) {
						createTableResultPage
								.setResultMsg(ConfigHelper
										.getAttribute("ui.msg.wizard.batcharchive.tablecreateresult.message.useExistOK"));

						showSettings(createTableResultPage, info, null);

					} else {
						// create table and show result message
						// disable the page before create table finished
						curPage.getControl().setEnabled(false);
						// wait for ui update
						Thread.sleep(10);
						// doCreate blocks the UI thread, since this code touches SWT widgets and
						// dialogs. The page is disabled meanwhile, and the finally block enables
						// it again whether creation succeeds or fails.
						String usedSQL = doCreate(info, tableColumnInfoList);
						showCreateTableResult(createTableResultPage, info,
								usedSQL);
					}
				} catch (Exception e) {
					// On failure the page shows the create-fail message and the exception text. An
					// IOException raised while reading those messages is only printed.
					e.printStackTrace();
					try {
						showCreateTableFailure(createTableResultPage, e);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} finally {
					curPage.getControl().setEnabled(true); // enable the page again
				}
			}
		}

		else if (curPage == archiveResultPage && this.getPageSeq() < curPage.getPageId()) {
			// As on the other pages, the import runs on the first forward arrival only, not on every
			// later canFinish() call while the result page is current.
			try {
				// disable the page before archiving finished
				curPage.getControl().setEnabled(false);
				// wait for ui update
				Thread.sleep(10);
				DBConnectionInfo info = dbSettingPage.getConnInfo();
				String[] newFileList = fileSelectPage.getDataPathsArray();

				duplicateMethodType = archiveSettingPage.getStrategySelection();
				String filter=fileNamefilterPage.getRegExp();
				archiveResultPage.clearDetailText();
				// Passing newFileList makes showSettings list the path only when exactly one was
				// selected.
				showSettings(archiveResultPage, info, newFileList);

				archiveResultPage
						.appendDetailText(ConfigHelper
								.getAttribute("ui.info.archive.processing"));
				// Both lists start empty and are handed to importToDb. showArchiveResult then
				// reports their sizes and entries.
				ArrayList<ImportFileStatus> successFileInfo = new ArrayList();
				ArrayList<ImportFileStatus> failedFileInfo = new ArrayList();
				String filterFilename=fileNamefilterPage.getFileName();
				String matchPattern=fileNamefilterPage.getMatchPattern();
				// A non-empty file name filter selects the importToDb overload that also applies
				// the name/match-pattern matching.
				if (filterFilename != null
						&& !filterFilename.equals("")) {
					doImport(info, newFileList, filter,
							duplicateMethodType, successFileInfo,
							failedFileInfo,filterFilename,matchPattern);
				} else {
					doImport(info, newFileList, filter,
							duplicateMethodType, successFileInfo,
							failedFileInfo);
				}
				showArchiveResult(archiveResultPage, successFileInfo,
						failedFileInfo);
				logger.info("Archiving process completed. ");

			} catch (Exception e) {
				// An exception from the import ends the whole run, and the result page gets the
				// failure message instead of per-file results.
				e.printStackTrace();
				try {
					showArchiveFailure(archiveResultPage, e);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				curPage.getControl().setEnabled(true); // enable the page again
			}

		}

		// Reached after successes and caught failures alike, so the work above is not repeated for
		// this page until it is reached again from a lower-numbered page. The early return when no
		// sample file is found skips this update.
		setPageSeq(curPage.getPageId());
		logger.debug("after main work in canFinish(), update pageSeq to "
				+ this.getPageSeq());
		
		// Finish is enabled only on the archive result page, and there only if the base wizard
		// allows it.
		if(curPage==archiveResultPage) return super.canFinish();
		
		return false;
	}

	/**
	 * Depth-first search for the first .fits, .fit or .gz file (case-insensitive). Errors on
	 * single entries are skipped. The search stops at the first subdirectory that yields a match.
	 * Returns "" if nothing is found.
	 */
	public String getFirstFile(File[] newFileList) {
		String filename = "";
		if (newFileList != null && newFileList.length > 0) {
			for (int i = 0; i < newFileList.length; i++) {
				try {
					File f = newFileList[i];
					if (f.isFile()) {

						if (f.getAbsolutePath().toUpperCase().endsWith(".FITS")
								|| f.getAbsolutePath().toUpperCase()
										.endsWith(".FIT")
								|| f.getAbsolutePath().toUpperCase()
										.endsWith(".GZ"))
							return f.getAbsolutePath();
					}

					else if (f.isDirectory()) {
						File[] files = f.listFiles();
						// listFiles() returns null for a directory that cannot be read. The null
						// check at the top then yields "" and the search moves on. Example: paths
						// {"notes.txt", "data"}, with data holding m31.FIT, returns the absolute
						// path of m31.FIT.
						filename = getFirstFile(files);
						if (!filename.equals(""))
							return filename;
					}
				} catch (Exception e) {
					continue;
				}
			}
			return filename;
		}
		return filename;

	}
	
	
	 /**
	  * Same depth-first search as the other overload, but a FITS, FIT or GZ file is returned only
	  * if FilterFileName accepts its name under the given filter and match rule. Unreadable
	  * entries are skipped, and "" is returned if nothing matches.
	  */
	 public String getFirstFile(File[] newFileList,String filterfilename, String matchPattern) {
			String filename = "";
			if (newFileList != null && newFileList.length > 0) {
				for (int i = 0; i < newFileList.length; i++) {
					try {
						File f = newFileList[i];
						if (f.isFile()) {

							// The name test is nested under the extension test, so files with
							// other extensions are never checked against the filter.
							if (f.getAbsolutePath().toUpperCase().endsWith(".FITS")
									|| f.getAbsolutePath().toUpperCase()
											.endsWith(".FIT")
									|| f.getAbsolutePath().toUpperCase()
											.endsWith(".GZ"))
							if (f.getName() != null && !f.getName().equals(""))
								if(FilterFileName(f.getName(), filterfilename,matchPattern)) return f.getAbsolutePath();
						}

						else if (f.isDirectory()) {
							File[] files = f.listFiles();
							filename = getFirstFile(files,filterfilename,matchPattern);
							// A subdirectory with no accepted file moves on to the next entry,
							// while the first match found at any depth is returned at once.
							if (filename == null || filename.equals(""))
								continue;
							else
								return filename;
						}
					} catch (Exception e) {
						continue;
					}
				}
				return filename;
			}
			return filename;

		}
	
	/**
	 * Writes the connection settings to a result page with the password masked. Data paths are
	 * listed only when exactly one path is given; with two or more, or null, that section is left
	 * out. A null info writes only the no-connection message.
	 */
	private void showSettings(ResultPage resultPage, DBConnectionInfo info,
			String[] datafiles) throws IOException {

		if (info == null) {
			resultPage.appendDetailText(ConfigHelper
					.getAttribute("ui.error.db.noConnInfo"));
			return;
		}

		resultPage
				.appendDetailText("****************** Database information *********************");
		resultPage.appendDetailText("database type = MySQL");
		resultPage.appendDetailText("server = " + info.getServer());
		resultPage.appendDetailText("username = " + info.getUserName());
		resultPage.appendDetailText("password = ******");
		resultPage.appendDetailText("database = " + info.getDatabase());
		resultPage.appendDetailText("table = " + info.getTableName());

		if (datafiles != null && datafiles.length == 1) {
			resultPage
					.appendDetailText("\n**************** The file/directory to archive : ***************");
			resultPage.appendDetailText(Utils.concatString(datafiles) + "\n");
		}
	}

	private ArrayList getAllFiles(String[] oldFileList) {
		ArrayList al = new ArrayList();

		if (oldFileList != null && oldFileList.length > 0) {

			for (int i = 0; i < oldFileList.length; i++) {
				File file = new File(oldFileList[i]);

				if (file.isDirectory()) {
					File[] files = file.listFiles();
					String[] paths = new String[files.length];
					if (files != null && files.length > 0)
						for (int j = 0; j < files.length; j++)
							paths[j] = files[j].getAbsolutePath();

					al.addAll(getAllFiles(paths));
				} else

				if (Utils.checkFileNamePattern(oldFileList[i],
						fileNamefilterPage.getRegExp()))
					al.add(oldFileList[i]);
			}
			return al;
		}
		return al;
	}
	
	
	/**
	 * Matches the filter's text, with the part after the last '.' removed, then split on '*'. Each
	 * piece is tested against the name, cut the same way, by the rule in `matchPattern`, using REG_MATCH_PATTERNS index 0 contains, 1
	 * startsWith, 2 endsWith, 3 exclusion and 4 exact match. For example, filter "obs*2010.fits"
	 * with rule 1 gives pieces "obs" and "2010", and "obs_a.fits" matches. An empty or null filter
	 * accepts every name.
	 */
	private boolean FilterFileName(String filename,String filter,String matchPattern)
	{
		if (filter != null && !filter.equals("")) {
			String filterName = "";
			int index = filter.lastIndexOf(".");
			if (index > 0)
				filterName = filter.substring(0, index);
			else
				filterName = filter;

			String[] parts = filterName.split("\\*");
			// The name's extension is dropped only when its last dot is past the first character,
			// so ".hidden" is compared whole.
			index = filename.lastIndexOf(".");
			if (index > 0)
				filename = filename.substring(0, index);

			// addfile and isnotcontains are used only by the exclusion rule. The other rules
			// return true on their first matching piece.
			boolean addfile = true;
			boolean isnotcontains = false;
			if (parts != null && parts.length > 0) {
				for (int j = 0; j < parts.length; j++) {
					// a leading or doubled '*' gives an empty piece, which every name would match
					if (parts[j].equals(""))
						continue;
					// `matchPattern` must not be null whenever the filter is non-empty.
					if (matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[0])) {
				
						if (filename
								.contains(parts[j]))
							return true;

					} else if (matchPattern
							.equals(SystemConstant.REG_MATCH_PATTERNS[1])) {
						
						if (filename
								.startsWith(parts[j]))
							return true;

					} else if (matchPattern
							.equals(SystemConstant.REG_MATCH_PATTERNS[2])) {
						
						if (filename
								.endsWith(parts[j]))
							return true;

					} else if (matchPattern
							.equals(SystemConstant.REG_MATCH_PATTERNS[3])) {
						// The exclusion rule rejects a name that contains any piece and accepts
						// all others. Every other rule with no match returns false.
						isnotcontains = true;
						if (filename
								.contains(parts[j]))
							addfile = false;

					} else if (matchPattern
							.equals(SystemConstant.REG_MATCH_PATTERNS[4])) {
						
						if (filename
								.equals(parts[j])) {
							return true;
						}

					}

				}
			}
			if (isnotcontains)
				return addfile;
			else
				return false;
		}

		return true;
	}
	
	
	

	/**
	 * Reports a successful creation by setting the create-OK message, then appending the
	 * connection settings and the SQL returned by doCreate. With null info, only the no-connection
	 * message is written and no result message is set.
	 */
	private void showCreateTableResult(ResultPage resultPage,
			DBConnectionInfo info, String usedSQL) throws IOException {
		if (info == null) {
			resultPage.appendDetailText(ConfigHelper
					.getAttribute("ui.error.db.noConnInfo"));
			return;
		}
		resultPage
				.setResultMsg(ConfigHelper
						.getAttribute("ui.msg.wizard.batcharchive.tablecreateresult.message.createOK"));
		resultPage
				.appendDetailText("************ Database informations : ***************");
		resultPage.appendDetailText("database type = MySQL");
		resultPage.appendDetailText("server = " + info.getServer());
		resultPage.appendDetailText("username = " + info.getUserName());
		resultPage.appendDetailText("password = ******");
		resultPage.appendDetailText("database = " + info.getDatabase());
		resultPage.appendDetailText("table = " + info.getTableName());
		resultPage
				.appendDetailText("\n************ SQL to create the new table : ************");
		resultPage.appendDetailText(usedSQL + "\n");
	}

	/**
	 * Marks table creation as failed. It logs and appends the exception message, or a fixed note
	 * when there is none, and shows an error dialog. An IOException from ConfigHelper here goes
	 * back to the caller, which only prints it.
	 */
	private void showCreateTableFailure(ResultPage resultPage, Exception e)
			throws IOException {
		resultPage
				.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.batcharchive.tablecreateresult.message.createfail"));
		if (e != null) {
			if (e.getMessage() != null) {
				logger.info(e.getMessage());
				resultPage.appendDetailText(e.getMessage());
			} else
				resultPage
						.appendDetailText(ConfigHelper
								.getAttribute("ui.error.detail.noExceptionMessage"));
			e.printStackTrace();
		}
		MessageDialog.openError(null, "Exception", ConfigHelper
				.getAttribute("ui.error.archive.tablecreate.fail"));
	}

	/**
	 * Fills the result page after an import that did not throw. It writes the counts first, then
	 * each success with its status, then each failure with its exception text, and ends with a
	 * dialog giving both counts. The result message is the OK one even when some files failed.
	 */
	private void showArchiveResult(ResultPage resultPage,
			ArrayList successFileInfo, ArrayList failedFileInfo)
			throws IOException {
		resultPage.setResultMsg(ConfigHelper
				.getAttribute("ui.msg.wizard.batcharchive.result.message.ok"));
		resultPage
				.appendDetailText("\n******************* Result : *********************");
		resultPage.appendDetailText("succeed: " + successFileInfo.size()
				+ " file(s).");
		resultPage.appendDetailText("failed: " + failedFileInfo.size()
				+ " file(s).\n");

		if (successFileInfo != null && successFileInfo.size() != 0) {
			resultPage.appendDetailText("\n>>>>The files imported successfully are:");

			for (Iterator it = successFileInfo.iterator(); it.hasNext();) {
				ImportFileStatus status = (ImportFileStatus) it.next();
				resultPage
						.appendDetailText(status.getFilename() + " status:"
								+ status.getImportInfo());
			}
		}
		if (failedFileInfo != null && failedFileInfo.size() != 0) {
			resultPage
					.appendDetailText("\n\n>>>>The files imported failed are:");
			for (Iterator it = failedFileInfo.iterator(); it.hasNext();) {
				ImportFileStatus status = (ImportFileStatus) it.next();
				resultPage.appendDetailText(status.getFilename()
						+ "\n\t--Exception: " + status.getImportInfo() + "\n");
			}
		}
		MessageDialog.openInformation(null, "", ConfigHelper
				.getAttribute("ui.info.archive.archive.finish")
				+ "\n  succeed: "
				+ successFileInfo.size()
				+ " file(s)."
				+ "\n"
				+ "  failed: "
				+ failedFileInfo.size()
				+ " file(s).");
	}

	/**
	 * Same as showCreateTableFailure but for the import, and without logging the message.
	 */
	private void showArchiveFailure(ResultPage resultPage, Exception e)
			throws IOException {
		resultPage
				.setResultMsg(ConfigHelper.getAttribute("ui.msg.wizard.archive.result.message.fail"));
		if (e != null) {
			if (e.getMessage() != null)
				resultPage.appendDetailText(e.getMessage());
			else
				resultPage
						.appendDetailText(ConfigHelper
								.getAttribute("ui.error.detail.noExceptionMessage"));
			e.printStackTrace();
		}
		MessageDialog.openError(null, "", ConfigHelper
				.getAttribute("ui.error.archive.archive.fail"));
	}

	/**
	 * Rejects a null connection before calling DbControl.createTable, and returns the SQL it
	 * produced so the result page can show it.
	 */
	private String doCreate(DBConnectionInfo info, List tableColumnInfoList)
			throws TableAlreadyExistException, NotSpecifiedInfoException,
			DBOperationException, SQLException {

		if (info == null) {
			throw new NotSpecifiedInfoException();
		}
		String usedSQL = DbControl.createTable(info, tableColumnInfoList);
		logger.debug("generate createTable sql=" + usedSQL);
		return usedSQL;
	}

	/**
	 * Passes the import to DbControl.importToDb after the same null check. Used when no file-name
	 * filter is set.
	 */
	private void doImport(DBConnectionInfo info, String[] datafiles,
			String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo)
			throws NotSpecifiedInfoException, DBOperationException,
			TableNotExistsException, SQLException, IOException,
			IllegalPathException, DuplicateRecordException {
		if (info == null) {
			throw new NotSpecifiedInfoException();
		}

		DbControl.importToDb(info, datafiles, filter, duplicateMethodType,
				successFileInfo, failedFileInfo);
	}
	
	/**
	 * Variant used when a file-name filter is set. The filter name and match rule are passed on to
	 * importToDb.
	 */
	private void doImport(DBConnectionInfo info, String[] datafiles,
			String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo,String filterFileName,String matchPattern)
			throws NotSpecifiedInfoException, DBOperationException,
			TableNotExistsException, SQLException, IOException,
			IllegalPathException, DuplicateRecordException {
		if (info == null) {
			throw new NotSpecifiedInfoException();
		}

		DbControl.importToDb(info, datafiles, filter, duplicateMethodType,
				successFileInfo, failedFileInfo,filterFileName,matchPattern);
	}
	
	

	/**
	 * Only returns true, because table creation and the import have already run in canFinish()
	 * when their result pages were shown.
	 */
	@Override
	public boolean performFinish() { // finished on last page

		logger.debug("---[ArchivingWizard][performFinish]--");
		return true;
	}

}
