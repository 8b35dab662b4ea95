/*
 * Opens the main window through FitHas.drawUI and checks its title, its menu tree and its buttons
 * with their tooltips. The assertions run after drawUI returns. They therefore depend on a display
 * timer that records the window and then disposes it, which ends drawUI's loop.
 */
package org.valrirel.fithas.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;

public class FitHasTest {

	@BeforeClass
	public static void setUp() {
		TestSupport.init();
	}

	/**
	 * Walks the control tree depth first and lists each button as its text followed by its tooltip
	 * in brackets.
	 */
	private static void collectButtons(Composite parent, List<String> texts) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button) {
				texts.add(((Button) c).getText() + " (" + ((Button) c).getToolTipText() + ")");
			} else if (c instanceof Composite) {
				collectButtons((Composite) c, texts);
			}
		}
	}

	private static String menuTexts(MenuItem[] items) {
		List<String> texts = new ArrayList<String>();
		for (MenuItem item : items) {
			// Each item's submenu follows its text, so File[...] lists the File menu's items.
			// Separators show as empty strings.
			texts.add(item.getText() + (item.getMenu() == null ? "" : menuTexts(item.getMenu().getItems())));
		}
		return texts.toString();
	}

	@Test
	public void mainWindowShowsTitleMenusAndButtons() throws Exception {
		final List<String> seen = new ArrayList<String>();
		final Display display = Display.getDefault();
		// The 300 ms delay lets drawUI build and open the window before it is inspected.
		display.timerExec(300, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.getMenuBar() != null) {
						seen.add(shell.getText());
						seen.add(menuTexts(shell.getMenuBar().getItems()));
						List<String> buttons = new ArrayList<String>();
						collectButtons(shell, buttons);
						seen.add(buttons.toString());
						// Disposing the shell is what lets drawUI return to the assertions.
						shell.dispose();
					}
				}
			}
		});
		FitHas.drawUI();
		assertEquals("FITS Header Archiving System", seen.get(0));
		assertEquals("[File[Open file..., Browse database..., , Archive a file..., Batch archive..., , Exit],"
				+ " Option[Config database..., Config base directory...], About]", seen.get(1));
		assertEquals("[View header (Open a FITS file and view its header),"
				+ " Archive (Archive the header of one FITS file into a database table),"
				+ " Batch archive (Archive the headers of many FITS files or whole directories),"
				+ " Browse DB (Browse the records of a database table)]", seen.get(2));
	}
}
