/*
 * Fills a table with 65 rows, picks it in the browse wizard and pages through the records in the
 * DynamicTableViewer window. After each button press it checks the page label, the row count and
 * the first row. A display timer does the paging while the viewer is open and then closes it.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class BrowseDBWizardTest {

	private static final String TABLE = "t_browse";

	@BeforeClass
	public static void setUp() {
		TestSupport.init();
	}

	@Test
	public void browsesATablePageByPage() throws Exception {
		int rows = 65; // two full pages of UI_DB_BROWSE_ROWSPERPAGE and five rows
		TestSupport.dropTable(TABLE);
		// record_Id numbers the rows 1 to 65 in insert order, which the expected first cells rely
		// on.
		TestSupport.sql("create table " + TABLE + " (record_Id bigint auto_increment primary key, path text)");
		try (Connection c = TestSupport.connect();
				PreparedStatement ps = c.prepareStatement("insert into " + TABLE + " (path) values (?)")) {
			for (int i = 1; i <= rows; i++) {
				ps.setString(1, "/night/f" + i + ".fits");
				ps.executeUpdate();
			}
		}
		final BrowseDBWizard wizard = new BrowseDBWizard();
		WizardDialog dialog = TestSupport.openWizard(wizard);
		final List<String> seen = new ArrayList<String>();
		try {
			DBSettingPage page = (DBSettingPage) dialog.getCurrentPage();
			// The page stays incomplete until a table is chosen.
			assertFalse(page.isPageComplete());
			Combo tables = (Combo) TestSupport.field(page, "tableNameSelect");
			tables.select(Arrays.asList(tables.getItems()).indexOf(TABLE));
			// A programmatic select sends no event in SWT, so Selection is sent by hand to let the
			// page react.
			tables.notifyListeners(SWT.Selection, new Event());
			assertTrue(page.isPageComplete());

			Display.getDefault().timerExec(200, new Runnable() {
				public void run() {
					for (Shell s : Display.getDefault().getShells()) {
						if (s.getData() instanceof DynamicTableViewer) {
							DynamicTableViewer viewer = (DynamicTableViewer) s.getData();
							try {
								seen.add(state(viewer));
								for (String button : new String[] { "nextButton", "nextButton", "nextButton",
										"firstButton", "lastButton", "prevButton" }) {
									((Button) TestSupport.field(viewer, button)).notifyListeners(SWT.Selection, new Event());
									seen.add(state(viewer));
								}
							} catch (Exception e) {
								seen.add(e.toString());
							}
							viewer.close();
						}
					}
				}
			});
			// performFinish opens the viewer that the timer pages through, and it returns false.
			assertFalse(wizard.performFinish());
		} finally {
			dialog.close();
		}
		// At 30 rows per page, 65 rows give pages of 30, 30 and 5. Next on the last page stays
		// there, First and Last jump to the ends, and Prev from page 3 goes to page 2.
		assertEquals(Arrays.asList("Page: 1/3 rows 30 from 1 /night/f1.fits", "Page: 2/3 rows 30 from 31 /night/f31.fits",
				"Page: 3/3 rows 5 from 61 /night/f61.fits", "Page: 3/3 rows 5 from 61 /night/f61.fits",
				"Page: 1/3 rows 30 from 1 /night/f1.fits", "Page: 3/3 rows 5 from 61 /night/f61.fits",
				"Page: 2/3 rows 30 from 31 /night/f31.fits"), seen);
	}

	private static String state(DynamicTableViewer viewer) throws Exception {
		Table table = viewer.getTv().getTable();
		// Reads the page label and the record_Id and path of the first row, so the page must hold
		// at least one row.
		return ((Label) TestSupport.field(viewer, "pageLabel")).getText() + " rows " + table.getItemCount()
				+ " from " + table.getItem(0).getText(0) + " " + table.getItem(0).getText(1);
	}
}
