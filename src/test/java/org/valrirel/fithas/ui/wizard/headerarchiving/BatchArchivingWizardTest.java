/*
 * Drives the batch archiving wizard page by page, setting its widgets through fields fetched by
 * name with TestSupport.field and moving forward with TestSupport.next, which returns the page it
 * lands on. Each test then checks the rows written to the database. Every test starts from the
 * same fixture: three sample FITS files at two depths, a text file beside them, and the target
 * table dropped. Message texts raised during a run are gathered by a TestSupport.DialogCloser,
 * which is stopped in each finally block before the dialog closes.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;
import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;
import org.valrirel.fithas.util.SystemConstant;

public class BatchArchivingWizardTest {

	/**
	 * One table name is shared by the fixture, the wizard input and the final column checks.
	 */
	private static final String TABLE = "t_batch";
	private File base;

	@BeforeClass
	public static void setUpClass() {
		// Runs once, before any wizard dialog is opened in this class.
		TestSupport.init();
	}

	@Before
	public void setUp() throws Exception {
		base = TestSupport.baseDir();
		// b.fit is the file the name filter in the first test removes, and notes.txt is the
		// non-FITS file that no test expects to see archived.
		TestSupport.sampleFits(new File(base, "a.fits"), "M31", "10");
		TestSupport.sampleFits(new File(base, "sub/b.fit"), "M42", "20");
		TestSupport.sampleFits(new File(base, "sub/c.fit.gz"), "M45", "30");
		new File(base, "sub/notes.txt").createNewFile();
		// Dropping the table means the first test's wizard must create it, which its result
		// message checks.
		TestSupport.dropTable(TABLE);
	}

	@Test
	public void archivesADirectoryIntoANewTable() throws Exception {
		WizardDialog dialog = TestSupport.openWizard(new BatchArchivingWizard());
		TestSupport.DialogCloser closer = new TestSupport.DialogCloser();
		try {
			FileSelectPage files = (FileSelectPage) dialog.getCurrentPage();
			Button dirRadio = (Button) TestSupport.field(files, "Radio_dir");
			dirRadio.setSelection(true);
			// setSelection alone fires no SWT event, so the listener is notified by hand to let
			// the page react to directory mode.
			dirRadio.notifyListeners(SWT.Selection, new Event());
			((Text) TestSupport.field(files, "dirText")).setText(base.getPath());
			FileNameFilterPage filter = (FileNameFilterPage) TestSupport.next(dialog);
			((Combo) TestSupport.field(filter, "matchPatternCombo")).select(3); // NOT CONTAINS
			// a leading '*' adds no part that every name would contain
			((Text) TestSupport.field(filter, "fileName")).setText("*b");
			TestSupport.next(dialog); // columns from the first file that passes the filter
			DBSettingPage dbPage = (DBSettingPage) TestSupport.next(dialog);
			// Fills the database page for a new table through a helper shared with the single-file
			// wizard test.
			ArchivingWizardTest.newTable(dbPage, TABLE);
			TestSupport.next(dialog); // columns preview
			assertEquals("The table was created.", ((CreateTableResultPage) TestSupport.next(dialog)).getResultMsg());
			TestSupport.next(dialog); // duplicate strategy
			ArchiveResultPage result = (ArchiveResultPage) TestSupport.next(dialog);
			assertEquals("Batch archiving finished.", result.getResultMsg());
			// Two files succeed: a.fits and sub/c.fit.gz, since b.fit contains "b" and notes.txt
			// is not FITS.
			assertTrue(closer.messages.toString(), closer.messages.get(0).contains("succeed: 2 file(s)."));
			// a later refresh of the buttons does not archive again
			dialog.updateButtons();
			// A second archive run would have added a second message.
			assertEquals(closer.messages.toString(), 1, closer.messages.size());
		} finally {
			closer.stop();
			dialog.close();
		}
		// Paths are stored relative to the chosen directory, with a leading slash.
		assertEquals("[/a.fits, /sub/c.fit.gz]", TestSupport.column(TABLE, "path").toString());
		assertEquals("[M31, M45]", TestSupport.column(TABLE, "OBJECT").toString());
	}

	@Test
	public void archivesTypedFilesIntoAnExistingTable() throws Exception {
		DBConnectionInfo info = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		info.setTableName(TABLE);
		// Builds the table ahead of time from the header columns of a.fits, so the wizard finds an
		// existing table.
		DbControl.createTable(info, GenericHeadAnalysis.getHeadColumnsTable(new File(base, "a.fits").getPath(), null, new HashSet()));
		// Seeds a row with the same path as c.fit.gz, so archiving meets a duplicate.
		TestSupport.sql("insert into " + TABLE + " (path, OBJECT) values ('/sub/c.fit.gz', 'old')");
		WizardDialog dialog = TestSupport.openWizard(new BatchArchivingWizard());
		TestSupport.DialogCloser closer = new TestSupport.DialogCloser();
		try {
			FileSelectPage files = (FileSelectPage) dialog.getCurrentPage();
			((Text) TestSupport.field(files, "fileText")).setText(new File(base, "a.fits") + ","
					+ new File(base, "sub/c.fit.gz"));
			FileNameFilterPage filter = (FileNameFilterPage) TestSupport.next(dialog);
			// a typed extension, not one of the entries
			((Combo) TestSupport.field(filter, "extName")).setText(".gz");
			TestSupport.next(dialog);
			DBSettingPage dbPage = (DBSettingPage) TestSupport.next(dialog);
			// the combo holds the tables of the default connection before it ever had focus
			Combo tables = (Combo) TestSupport.field(dbPage, "tableNameSelect");
			int index = Arrays.asList(tables.getItems()).indexOf(TABLE);
			// On failure, the message lists the table names the combo did hold.
			assertTrue(Arrays.toString(tables.getItems()), index >= 0);
			tables.select(index);
			// Fires the selection listener so the page takes up the chosen table, as a user click
			// would.
			tables.notifyListeners(SWT.Selection, new Event());
			TestSupport.next(dialog); // the existing columns
			assertEquals("The existing table will be used.", ((CreateTableResultPage) TestSupport.next(dialog)).getResultMsg());
			ArchiveSettingPage strategy = (ArchiveSettingPage) TestSupport.next(dialog);
			Button update = (Button) TestSupport.field(strategy, "updateTheDuplicateButton");
			((Button) TestSupport.field(strategy, "clearTheTableButton")).setSelection(false);
			update.setSelection(true);
			TestSupport.next(dialog);
			// Only c.fit.gz ends in the typed ".gz", so a.fits is left out.
			assertTrue(closer.messages.toString(), closer.messages.get(0).contains("succeed: 1 file(s)."));
		} finally {
			closer.stop();
			dialog.close();
		}
		// A single row holding M45 instead of "old" shows the duplicate was updated in place, not
		// inserted again.
		assertEquals("[/sub/c.fit.gz]", TestSupport.column(TABLE, "path").toString());
		assertEquals("[M45]", TestSupport.column(TABLE, "OBJECT").toString());
	}

	@Test
	public void previewTakesTheFirstFileThatPassesTheFilter() throws Exception {
		// An empty directory follows sub in the list, so the preview must not stop at a directory
		// without FITS files.
		new File(base, "empty").mkdir();
		WizardDialog dialog = TestSupport.openWizard(new BatchArchivingWizard());
		TestSupport.DialogCloser closer = new TestSupport.DialogCloser();
		try {
			FileSelectPage files = (FileSelectPage) dialog.getCurrentPage();
			// a directory with FITS files, then one without
			((Text) TestSupport.field(files, "fileText")).setText(new File(base, "sub") + "," + new File(base, "empty"));
			FileNameFilterPage filter = (FileNameFilterPage) TestSupport.next(dialog);
			TestSupport.next(dialog);
			ArchivingWizardTest.newTable((DBSettingPage) TestSupport.next(dialog), TABLE);
			TableFieldViewPage preview = (TableFieldViewPage) TestSupport.next(dialog);
			// No message means the empty directory raised no error once sub had supplied a file.
			assertEquals("[]", closer.messages.toString());
			Table columns = ((TableViewer) TestSupport.field(preview, "tv")).getTable();
			// More than two columns shows real header keywords were read, and on failure the last
			// row's text is reported.
			assertTrue(columns.getItem(columns.getItemCount() - 1).getText(0), columns.getItemCount() > 2);
			dialog.showPage(filter);
			((Combo) TestSupport.field(filter, "matchPatternCombo")).setText("PREFIX");
			((Text) TestSupport.field(filter, "fileName")).setText("zzz");
			dialog.showPage(preview);
			// Going back to the preview reruns the search and reports that no file was found.
			assertEquals("[can not find any file under the file name filter specified!]", closer.messages.toString());
			// finishButton is a private field of WizardDialog, read the same way as the page
			// widgets.
			assertFalse(((Button) TestSupport.field(dialog, "finishButton")).isEnabled());
		} finally {
			closer.stop();
			dialog.close();
		}
	}
}
