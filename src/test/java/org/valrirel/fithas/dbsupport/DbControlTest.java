/*
 * Runs DbControl against the MySQL database named in the test settings. It covers creating a table
 * from the header keywords of sample FITS files, importing a directory under each duplicate
 * strategy, filtering by name and base directory, composing the CREATE TABLE SQL, testing
 * connections and paging through records. Each test starts with a fresh base directory and with
 * t_dbcontrol dropped, so rows never carry over between tests. Import outcomes are read back
 * through the ok and failed lists of ImportFileStatus objects and through the table's OBJECT and
 * path columns.
 */
package org.valrirel.fithas.dbsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;
import org.valrirel.fithas.exception.DuplicateRecordException;
import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;
import org.valrirel.fithas.ui.wizard.headerarchiving.ImportFileStatus;
import org.valrirel.fithas.util.SystemConstant;

public class DbControlTest {

	private static final String TABLE = "t_dbcontrol";
	private File base;
	private DBConnectionInfo info;

	@BeforeClass
	public static void setUpClass() {
		TestSupport.init();
	}

	@Before
	public void setUp() throws Exception {
		// baseDir saves the new folder as the import base directory, so stored paths are relative
		// to it, such as /a.fits.
		base = TestSupport.baseDir();
		TestSupport.dropTable(TABLE);
		info = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		info.setTableName(TABLE);
	}

	private static String statuses(List list) {
		List<String> texts = new ArrayList<String>();
		for (Object o : list) {
			ImportFileStatus s = (ImportFileStatus) o;
			// Keeps only the info text up to its first colon, so the expected strings do not
			// depend on the rest of a database message.
			texts.add(new File(s.getFilename()).getName() + ":" + s.getImportResult() + ":"
					+ s.getImportInfo().split(":")[0]);
		}
		return texts.toString();
	}

	/**
	 * Imports the whole base directory with no name filter. It reports the OBJECT values and the
	 * paths of the table, both ordered by path.
	 */
	private String importDir(int duplicateAction, ArrayList ok, ArrayList failed) throws Exception {
		DbControl.importToDb(info, base.getPath(), null, duplicateAction, ok, failed);
		return TestSupport.column(TABLE, "OBJECT") + " " + TestSupport.column(TABLE, "path");
	}

	@Test
	public void duplicateStrategies() throws Exception {
		TestSupport.sampleFits(new File(base, "a.fits"), "M31", "10");
		TestSupport.sampleFits(new File(base, "sub/b.fit.gz"), "M42", "20");
		// The columns come from the header keywords found under the base directory, so OBJECT
		// exists before any import.
		DbControl.createTable(info, GenericHeadAnalysis.getHeadColumnsTable(base.getPath(), null, new HashSet()));
		ArrayList ok = new ArrayList(), failed = new ArrayList();
		// Clear-table on an empty table stores both files, including the gzipped one in a
		// subdirectory, with paths relative to the base.
		assertEquals("[M31, M42] [/a.fits, /sub/b.fit.gz]", importDir(SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE, ok, failed));
		assertEquals(2, ok.size());

		// a.fits is rewritten with a new OBJECT. Skip leaves M31 in place, reports both files as
		// failed and adds nothing to ok.
		TestSupport.sampleFits(new File(base, "a.fits"), "M33", "10");
		ok.clear();
		assertEquals("[M31, M42] [/a.fits, /sub/b.fit.gz]", importDir(SystemConstant.DB_ACTION_DUPLICATE_SKIP, ok, failed));
		assertEquals("[]", statuses(ok));
		assertEquals("[a.fits:fail:1062, b.fit.gz:fail:1062]", sorted(statuses(failed)));

		failed.clear();
		// Update replaces the header values of the existing rows, so OBJECT goes from M31 to M33
		// while the paths stay the same. Both files count as successes.
		assertEquals("[M33, M42] [/a.fits, /sub/b.fit.gz]", importDir(SystemConstant.DB_ACTION_DUPLICATE_UPDATE, ok, failed));
		assertEquals("[a.fits:update success.:update success., b.fit.gz:update success.:update success.]", sorted(statuses(ok)));
		assertEquals("[]", statuses(failed));

		// The row for a file that does not exist is gone after clear-table, because only the two
		// current files remain.
		TestSupport.sql("insert into " + TABLE + " (path) values ('/gone.fits')");
		ok.clear();
		assertEquals("[M33, M42] [/a.fits, /sub/b.fit.gz]", importDir(SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE, ok, failed));
		assertEquals(2, ok.size());

		// a file given twice in one clear-table run stops the import
		try {
			// a.fits lies inside the base directory and is also listed on its own, so one run
			// meets the same path twice.
			DbControl.importToDb(info, new String[] { base.getPath(), new File(base, "a.fits").getPath() }, null,
					SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE, ok, failed);
			fail("no DuplicateRecordException");
		} catch (DuplicateRecordException expected) {
		}
	}

	/**
	 * Sorts the items of a List.toString text so that assertions ignore import order. For example,
	 * "[]" yields one empty item and prints back as "[]".
	 */
	private static String sorted(String list) {
		String[] items = list.substring(1, list.length() - 1).split(", ");
		Arrays.sort(items);
		return Arrays.toString(items);
	}

	@Test
	public void filesOutsideTheBaseDirectoryAndOtherNamesAreNotImported() throws Exception {
		File other = TestSupport.tempDir();
		TestSupport.sampleFits(new File(base, "obs1.fits"), "M1", "1");
		TestSupport.sampleFits(new File(base, "dark1.fits"), "M2", "1");
		File outside = TestSupport.sampleFits(new File(other, "obs2.fits"), "M3", "1");
		DbControl.createTable(info, GenericHeadAnalysis.getHeadColumnsTable(base.getPath(), null, new HashSet()));
		new File(base, "notes.txt").createNewFile();
		ArrayList ok = new ArrayList(), failed = new ArrayList();
		// Builds the file filter from the first extension pattern, wrapped as .* plus that
		// pattern.
		String filter = ".*(" + SystemConstant.REG_FILENAME_EXTENSION[0] + ")";
		// the name filter takes the bare file name, as the batch wizard's preview does
		DbControl.importToDb(info, new String[] { base.getPath(), outside.getPath() }, filter,
				SystemConstant.DB_ACTION_DUPLICATE_SKIP, ok, failed, "obs*.fits", SystemConstant.REG_MATCH_PATTERNS[1]);
		// Only obs1.fits is stored. dark1.fits fails the obs*.fits name pattern, obs2.fits lies
		// outside the base directory, and notes.txt is neither imported nor reported.
		assertEquals("[/obs1.fits]", TestSupport.column(TABLE, "path").toString());
		assertEquals("[obs1.fits:success:import success.]", statuses(ok));
		assertEquals(1, failed.size());
		ImportFileStatus status = (ImportFileStatus) failed.get(0);
		assertEquals(outside.getPath(), status.getFilename());
		// A file outside the base directory lands in failed with the exception name and message,
		// and the import goes on.
		assertEquals("IllegalPathException: File may be not under the base directory.", status.getImportInfo());
	}

	@Test
	public void createTableSqlQuotesNamesAndComments() {
		info.setTableName("t");
		List columns = new ArrayList();
		columns.add(new TableColumnBean("DATE-OBS", "text", 0, "observer's \\ date"));
		columns.add(new TableColumnBean("NAXIS1", "varchar", 80, null));
		String sql = DbControl.composeCreateTableSQL(info, columns);
		// The path column and the auto-increment record_Id key come before the header columns.
		assertTrue(sql, sql.startsWith("create table t(`record_Id` bigint NOT NULL primary key auto_increment,`path` text"));
		// Names are backquoted. In comments a quote is doubled and a backslash is doubled. A
		// length of 80 adds (80) to the type, and a null comment is written as the text 'null'.
		assertTrue(sql, sql.contains(", `DATE-OBS` text COMMENT 'observer''s \\\\ date', `NAXIS1` varchar(80) COMMENT 'null'"));
		// The unique key on the first 255 characters of path is what turns a second import of the
		// same file into a duplicate.
		assertTrue(sql, sql.endsWith(", UNIQUE KEY `uniquefile` (`path`(255) ) ) ENGINE=MyISAM DEFAULT CHARSET=utf8;"));
	}

	@Test
	public void connectionTest() throws Exception {
		// A good password returns true; a wrong one throws SQLException instead of returning
		// false.
		assertTrue(DbControl.testConnection(info));
		info.setPassword("wrong");
		try {
			DbControl.testConnection(info);
			fail("connected with a wrong password");
		} catch (SQLException expected) {
		}
	}

	@Test
	public void pagingThroughRecords() throws Exception {
		TestSupport.sql("create table " + TABLE + " (record_Id bigint auto_increment primary key, path text)");
		for (int i = 1; i <= 7; i++) {
			TestSupport.sql("insert into " + TABLE + " (path) values ('p" + i + "')");
		}
		assertEquals(7, DbControl.queryTotalCount(info));
		ArrayList columns = new ArrayList(), records = new ArrayList();
		// With seven rows, an offset of 5 and a count of 5 give only rows 6 and 7. The column
		// names are filled in, and cells are keyed by their one-based column number as a string.
		DbControl.queryTableRecords(info, 5, 5, columns, records);
		assertEquals("[record_Id, path]", columns.toString());
		assertEquals(2, records.size());
		assertEquals("6 p6", ((Hashtable) records.get(0)).get("1") + " " + ((Hashtable) records.get(0)).get("2"));
		records.clear();
		// The overload without a column list returns rows 1 to 3 for an offset of 0 and a count of
		// 3.
		DbControl.queryTableRecords(info, 0, 3, records);
		assertEquals(3, records.size());
		assertEquals("p3", ((Hashtable) records.get(2)).get("2"));
	}
}
