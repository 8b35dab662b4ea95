/*
 * Opens the header viewer wizard on a sample FITS file, reads the keyword table on its second
 * page, and checks the rows against one expected header for both a plain file and a
 * gzip-compressed copy.
 */
package org.valrirel.fithas.ui.wizard.headerviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class ViewHeadWizardTest {

	@BeforeClass
	public static void setUp() {
		TestSupport.init();
	}

	/**
	 * Returns every table row as keyword=value/comment; and asserts that no message was raised
	 * while the header loaded.
	 */
	private String headerOf(File file) throws Exception {
		ViewHeadWizard wizard = new ViewHeadWizard();
		WizardDialog dialog = TestSupport.openWizard(wizard);
		TestSupport.DialogCloser closer = new TestSupport.DialogCloser();
		try {
			SingleFileSelectPage first = (SingleFileSelectPage) dialog.getCurrentPage();
			((Text) TestSupport.field(first, "fileText")).setText(file.getPath());
			HeadViewPage second = (HeadViewPage) TestSupport.next(dialog);
			// Finishing must be allowed as soon as the header page is shown.
			assertTrue(wizard.canFinish());
			Table table = ((TableViewer) TestSupport.field(second, "tv")).getTable();
			assertEquals("Keyword|Value|Comment", table.getColumn(0).getText() + "|"
					+ table.getColumn(1).getText() + "|" + table.getColumn(2).getText());
			StringBuilder sb = new StringBuilder();
			for (TableItem item : table.getItems()) {
				// The value is trimmed so any padding in the cell stays out of the compared
				// string.
				sb.append(item.getText(0)).append('=').append(item.getText(1).trim()).append('/')
						.append(item.getText(2)).append(';');
			}
			assertEquals("[]", closer.messages.toString());
			return sb.toString();
		} finally {
			closer.stop();
			dialog.close();
		}
	}

	@Test
	public void showsTheHeaderOfPlainAndGzippedFiles() throws Exception {
		File dir = TestSupport.tempDir();
		// One expected string serves both files, so a gzipped file must give exactly the rows of
		// the plain one.
		String expected = "SIMPLE=T/conforms to FITS;BITPIX=16/;NAXIS=0/;OBJECT=M31/target name;"
				+ "EXPTIME=60/exposure time (s);DATE-OBS=2010-01-02/;COMMENT=reduced by the test/;";
		assertEquals(expected, headerOf(TestSupport.sampleFits(new File(dir, "m31.fits"), "M31", "60")));
		assertEquals(expected, headerOf(TestSupport.sampleFits(new File(dir, "m31.fits.gz"), "M31", "60")));
	}
}
