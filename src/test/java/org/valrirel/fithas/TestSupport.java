package org.valrirel.fithas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;

import static org.junit.Assert.assertTrue;

/**
 * Shared test helpers: the settings files are copied once into a temporary folder and the
 * SystemConstant file fields point there, so no test rewrites the repository's conf files.
 */
public class TestSupport {

	static {
		// The default display is created before any test builds a shell or sets a timer on it.
		Display.getDefault();
		try {
			// One new folder per test JVM; every settings write in the tests lands in these
			// copies.
			File dir = Files.createTempDirectory("fithas-conf").toFile();
			SystemConstant.PROPFILE_CONFIG_DB = copy("conf/DBSetting.properties", dir);
			SystemConstant.PROPFILE_CONFIG_PATH = copy("conf/SystemPath.properties", dir);
		} catch (IOException e) {
			// A failed copy leaves the class unusable; any later use of TestSupport in the same
			// JVM then fails as well.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Runs the static set-up above; call it before any settings are read or a wizard is made. */
	public static void init() {
	}

	/**
	 * Names are relative to the working directory, so the tests must run from the project root.
	 * Only the bare file name is kept, so two sources with the same name would overwrite each
	 * other.
	 */
	private static String copy(String name, File dir) throws IOException {
		File to = new File(dir, new File(name).getName());
		Files.copy(new File(name).toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return to.getPath();
	}

	public static File tempDir() throws IOException {
		// Canonical form, so the base directory and paths built under it use the same spelling of
		// the path.
		return Files.createTempDirectory("fithas-data").toFile().getCanonicalFile();
	}

	/** A new temporary folder, saved as the base directory of imports. */
	public static File baseDir() throws IOException {
		File base = tempDir();
		// Written into the settings copy, where the import code reads the base directory.
		PathConfHelper.saveAttribute(base.getPath());
		return base;
	}

	/** One 80-character header card; a null value gives a card with raw text after the keyword. */
	public static String card(String key, String value, String comment) {
		// The keyword is padded to 8 characters and the value right-aligned in 20, e.g.
		// card("NAXIS", "0", null) gives "NAXIS   =" followed by 20 characters ending in "0".
		String s = value == null ? key : String.format("%-8s= %20s", key, value);
		if (comment != null) {
			s += " / " + comment;
		}
		// Pads to 80 characters; a longer card is not cut.
		return String.format("%-80s", s);
	}

	/** Writes a header of the given cards and END in 2880-byte blocks; gzipped for a .gz name. */
	public static File fits(File file, String... cards) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String c : cards) {
			sb.append(c);
		}
		sb.append(card("END", null, null));
		// The sample header has 8 cards including END, i.e. 640 characters, padded with 2240
		// blanks to one 2880-character block.
		while (sb.length() % 2880 != 0) {
			sb.append(' ');
		}
		file.getParentFile().mkdirs();
		// Only the ".gz" suffix selects gzip. Closing the stream writes the gzip trailer.
		try (OutputStream out = file.getName().endsWith(".gz")
				? new GZIPOutputStream(new FileOutputStream(file)) : new FileOutputStream(file)) {
			// US-ASCII gives one byte per character, so the block length in bytes stays a multiple
			// of 2880.
			out.write(sb.toString().getBytes("US-ASCII"));
		}
		return file;
	}

	/** A small image header with a target name and an exposure time. */
	public static File sampleFits(File file, String object, String exptime) throws IOException {
		// OBJECT is quoted as a string value; EXPTIME stays an unquoted number. The COMMENT card
		// goes in as raw text with no "=".
		return fits(file, card("SIMPLE", "T", "conforms to FITS"), card("BITPIX", "16", null),
				card("NAXIS", "0", null), card("OBJECT", "'" + object + "'", "target name"),
				card("EXPTIME", exptime, "exposure time (s)"), card("DATE-OBS", "'2010-01-02'", null),
				card("COMMENT   reduced by the test", null, null));
	}

	/**
	 * getDeclaredField sees only a class's own fields, so the search walks up the superclasses. A
	 * field in a subclass hides one of the same name higher up.
	 */
	public static Object field(Object o, String name) throws Exception {
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	public static Connection connect() throws Exception {
		DBConnectionInfo info = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		// Uses the MySQL settings from the copied settings file.
		return DriverManager.getConnection(info.getUrl(), info.getUserName(), info.getPassword());
	}

	public static void sql(String... statements) throws Exception {
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String sql : statements) {
				// Statements run in order on one connection. The first that fails throws and skips
				// the rest.
				s.execute(sql);
			}
		}
	}

	/** The values of one column, ordered by path. */
	public static List<String> column(String table, String column) throws Exception {
		List<String> values = new ArrayList<String>();
		try (Connection c = connect(); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery("select `" + column + "` from " + table + " order by path")) {
			while (rs.next()) {
				values.add(rs.getString(1));
			}
		}
		return values;
	}

	public static void dropTable(String table) throws Exception {
		sql("drop table if exists " + table);
	}

	/** Opens the wizard without blocking, as FitHas does, with the program's page size. */
	public static WizardDialog openWizard(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(new Shell(Display.getDefault()), wizard);
		dialog.setPageSize(350, 280);
		// Not blocking, so the test keeps running while the wizard is open. The caller closes the
		// dialog.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Presses Next: the page must be complete first. */
	public static IWizardPage next(WizardDialog dialog) {
		IWizardPage page = dialog.getCurrentPage();
		// showPage does not check completeness, so the assertion stands in for an enabled Next
		// button.
		assertTrue(page.getName() + " should be complete", page.isPageComplete());
		dialog.showPage(page.getNextPage());
		return dialog.getCurrentPage();
	}

	/**
	 * Closes every message box that opens while it runs, from a display timer, and keeps their
	 * texts.
	 */
	public static class DialogCloser implements Runnable {
		public final List<String> messages = new ArrayList<String>();
		private boolean running = true;

		public DialogCloser() {
			// The first check runs 50 ms after construction, on the display thread.
			Display.getDefault().timerExec(50, this);
		}

		public void run() {
			// After stop, run neither closes anything nor reschedules itself, which ends the timer
			// chain.
			if (!running) {
				return;
			}
			for (Shell s : Display.getDefault().getShells()) {
				// A JFace window stores itself as its shell's data, which is how message boxes are
				// found.
				if (!s.isDisposed() && s.getData() instanceof MessageDialog) {
					MessageDialog d = (MessageDialog) s.getData();
					try {
						// field() searches superclasses too, so an inherited "message" field is
						// found.
						messages.add(String.valueOf(field(d, "message")));
					} catch (Exception e) {
						// A failed read is recorded as text, so the dialog still gets closed.
						messages.add(e.toString());
					}
					d.close();
				}
			}
			Display.getDefault().timerExec(50, this);
		}

		public void stop() {
			running = false;
		}
	}
}
