/*
 * Walks the single-file archiving wizard from file selection to the result page, creating a new
 * table on the way, and then checks the stored row. A DialogCloser collects and closes the message
 * boxes the wizard raises. A second test sets a file path on the file page before its control
 * exists and checks that the page is complete.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class ArchivingWizardTest {

	private static final String TABLE = "t_archive_one";

	@BeforeClass
	public static void setUp() {
		TestSupport.init();
	}

	/** Picks "create a new table" on the settings page and names it. */
	static void newTable(DBSettingPage page, String name) throws Exception {
		Button radio = (Button) TestSupport.field(page, "createNewTableRadio");
		radio.setSelection(true);
		// The radio is selected in code, so a Selection event is sent to make the page switch to
		// new-table mode.
		radio.notifyListeners(SWT.Selection, new Event());
		((Text) TestSupport.field(page, "newTableName")).setText(name);
	}

	@Test
	public void archivesOneFileIntoANewTable() throws Exception {
		// The base directory is saved first, so the stored path is relative to it:
		// /night1/m31.fits.
		File base = TestSupport.baseDir();
		File file = TestSupport.sampleFits(new File(base, "night1/m31.fits"), "M31", "60");
		TestSupport.dropTable(TABLE);

		ArchivingWizard wizard = new ArchivingWizard();
		WizardDialog dialog = TestSupport.openWizard(wizard);
		TestSupport.DialogCloser closer = new TestSupport.DialogCloser();
		try {
			((Text) TestSupport.field(dialog.getCurrentPage(), "fileText")).setText(file.getPath());
			TestSupport.next(dialog); // header
			DBSettingPage dbPage = (DBSettingPage) TestSupport.next(dialog);
			newTable(dbPage, TABLE);
			TestSupport.next(dialog); // columns preview
			CreateTableResultPage created = (CreateTableResultPage) TestSupport.next(dialog);
			assertEquals("The table was created.", created.getResultMsg());
			TestSupport.next(dialog); // duplicate strategy
			ArchiveResultPage result = (ArchiveResultPage) TestSupport.next(dialog);
			assertSame(result, dialog.getCurrentPage());
			assertEquals("Archiving finished.", result.getResultMsg());
			// The first message box carries the archive summary with the count of succeeded files.
			assertTrue(closer.messages.toString(), closer.messages.get(0).contains("succeed: 1 file(s)."));
			// a later refresh of the buttons does not archive again
			dialog.updateButtons();
			assertEquals(closer.messages.toString(), 1, closer.messages.size());
		} finally {
			closer.stop();
			dialog.close();
		}
		assertEquals("[/night1/m31.fits]", TestSupport.column(TABLE, "path").toString());
		assertEquals("[M31]", TestSupport.column(TABLE, "OBJECT").toString());
		assertEquals("[60]", TestSupport.column(TABLE, "EXPTIME").toString());
		// DATE-OBS is stored without the quotes it has in the header.
		assertEquals("[2010-01-02]", TestSupport.column(TABLE, "DATE-OBS").toString());
	}

	@Test
	public void aPathSetBeforeTheControlCompletesTheFilePage() throws Exception {
		// The path is set before createControl and must still make the page complete once the
		// control exists.
		SingleFileSelectPage page = new SingleFileSelectPage("file");
		page.setFileText("/data/m31.fits");
		page.createControl(new Shell(Display.getDefault()));
		assertTrue(page.isPageComplete());
	}
}
