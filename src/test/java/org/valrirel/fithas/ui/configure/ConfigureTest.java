/*
 * Drives the two settings dialogs end to end. The database wizard writes the server, database,
 * user and password to the copied database settings file. The base-directory dialog writes a typed
 * folder to the path settings file. Both results are read back through Config. The database test
 * then restores the earlier file and clears DBConfHelper's cached settings, so later tests see the
 * original values.
 */
package org.valrirel.fithas.ui.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.Test;
import org.valrirel.fithas.TestSupport;
import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.ui.FitHas;
import org.valrirel.fithas.util.Config;
import org.valrirel.fithas.util.DBConfHelper;
import org.valrirel.fithas.util.SystemConstant;

public class ConfigureTest {

	@BeforeClass
	public static void setUp() {
		TestSupport.init();
	}

	/** Forgets the cached database settings, so the next lookup reads the file again. */
	private static void forgetDbSettings() throws Exception {
		// The private static config field is cleared by reflection; setting a static field needs
		// no instance, hence the null target.
		Field f = DBConfHelper.class.getDeclaredField("config");
		f.setAccessible(true);
		f.set(null, null);
	}

	@Test
	public void savesTheDefaultDatabase() throws Exception {
		// The file is read before the wizard changes it, so the finally block can write the old
		// contents back.
		Config original = new Config(SystemConstant.PROPFILE_CONFIG_DB);
		ConfigDBWizard wizard = new ConfigDBWizard();
		WizardDialog dialog = TestSupport.openWizard(wizard);
		try {
			ConfigDBPage page = (ConfigDBPage) dialog.getCurrentPage();
			assertTrue(page.isPageComplete());
			Text server = (Text) TestSupport.field(page, "server");
			Text database = (Text) TestSupport.field(page, "database");
			server.setText("");
			// An empty server or an empty database leaves the page incomplete; user name and
			// password are not checked here.
			assertFalse(page.isPageComplete());
			server.setText("db.example:3307");
			database.setText("");
			assertFalse(page.isPageComplete());
			database.setText("skydb");
			((Text) TestSupport.field(page, "username")).setText("observer");
			((Text) TestSupport.field(page, "password")).setText("secret");
			assertTrue(page.isPageComplete());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		try {
			Config saved = new Config(SystemConstant.PROPFILE_CONFIG_DB);
			assertEquals("db.example:3307", saved.getAttribute("db.mysql.server.default"));
			// A key the wizard does not edit, the driver, is still in the saved file.
			assertEquals("com.mysql.jdbc.Driver", saved.getAttribute("db.mysql.driver"));
			// Without clearing the cache, DBConnectionInfo could return the settings read before
			// the save.
			forgetDbSettings();
			DBConnectionInfo info = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
			assertEquals("db.example:3307 skydb observer secret", info.getServer() + " " + info.getDatabase() + " "
					+ info.getUserName() + " " + info.getPassword());
		} finally {
			original.writeConf(SystemConstant.PROPFILE_CONFIG_DB);
			forgetDbSettings();
		}
	}

	@Test
	public void savesATypedBaseDirectory() throws Exception {
		final String dir = TestSupport.tempDir().getPath();
		final List<String> seen = new ArrayList<String>();
		// The dialog is filled in and confirmed from a timer because the reflective call below
		// returns only after the dialog closes.
		Display.getDefault().timerExec(200, new Runnable() {
			public void run() {
				for (Shell s : Display.getDefault().getShells()) {
					if (s.getData() instanceof ConfigDirDialog) {
						try {
							ConfigDirDialog dialog = (ConfigDirDialog) s.getData();
							((Text) TestSupport.field(dialog, "dirText")).setText(dir);
							Button browse = (Button) TestSupport.field(dialog, "btnBrowseDir");
							// The OK button is found through the id stored in its data.
							Button ok = findButton(s, IDialogConstants.OK_ID);
							int bottom = s.getClientArea().height;
							// Both the browse button and OK must end inside the client area;
							// otherwise the dialog is too small for its contents.
							seen.add(visible(browse, s, bottom) + " " + visible(ok, s, bottom));
							// A Selection event presses OK without a real click, which saves the
							// typed folder.
							ok.notifyListeners(SWT.Selection, new Event());
						} catch (Exception e) {
							seen.add(e.toString());
						}
					}
				}
			}
		});
		// doFileConfig is private and static, so it is called by reflection with a null target.
		Method doFileConfig = FitHas.class.getDeclaredMethod("doFileConfig", Shell.class);
		doFileConfig.setAccessible(true);
		doFileConfig.invoke(null, new Shell(Display.getDefault()));
		assertEquals("[true true]", seen.toString());
		assertEquals(dir, new Config(SystemConstant.PROPFILE_CONFIG_PATH).getAttribute("data.path.basedir"));
	}

	/** Whether the control's lower edge lies inside the dialog's client area. */
	private static boolean visible(Control c, Shell shell, int bottom) {
		// Maps the control's bounds from its parent into shell coordinates and adds its height.
		// For example, a button at y 240 that is 30 high fits a client area 280 high.
		return shell.getDisplay().map(c.getParent(), shell, c.getBounds()).y + c.getSize().y <= bottom;
	}

	private static Button findButton(Control c, int id) {
		// Searches depth first and returns the first button whose data equals the id, or null if
		// there is none.
		if (c instanceof Button && Integer.valueOf(id).equals(c.getData())) {
			return (Button) c;
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				Button b = findButton(child, id);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
