/*
 * Builds the application's main window, with a menu bar and a column of four buttons, then runs
 * the SWT event loop until the window is disposed. Each menu entry and button only routes to one
 * of the small do* helpers. Each helper opens a modal wizard or dialog parented to the single
 * shell created in drawUI, so the menu and the buttons share the same wizard actions. All visible
 * text is read through ConfigHelper.getAttribute. An IOException from it during construction ends
 * drawUI, and main prints it. The option menu adds database and directory configuration, and the
 * chosen directory is saved through PathConfHelper.
 */
package org.valrirel.fithas.ui;

import com.swtdesigner.SWTResourceManager;

import java.io.IOException;

import org.valrirel.fithas.ui.configure.ConfigDBWizard;
import org.valrirel.fithas.ui.configure.ConfigDirDialog;
import org.valrirel.fithas.ui.wizard.dbbrowser.BrowseDBWizard;
import org.valrirel.fithas.ui.wizard.headerarchiving.ArchivingWizard;
import org.valrirel.fithas.ui.wizard.headerarchiving.BatchArchivingWizard;
import org.valrirel.fithas.ui.wizard.headerviewer.ViewHeadWizard;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public class FitHas {
	/**
	 * Shared by the static helpers; here it only records the chosen base directory.
	 */
	static Logger logger = new Logger(FitHas.class.getName());
	private static void doViewHeader(Shell parent){
		// A new wizard is built on every call, so no wizard state carries over between openings;
		// open() blocks until the dialog closes.
		WizardDialog dialog = new WizardDialog(parent, new ViewHeadWizard());
		// The five wizard helpers each set this same 350 by 280 page size separately, so changing
		// one leaves the others as they are.
		dialog.setPageSize(350, 280);
		dialog.open();
	}
	
	private static void doArchive(Shell parent){
		WizardDialog dialog = new WizardDialog(parent, new ArchivingWizard());
		dialog.setPageSize(350, 280);
		dialog.open();
	}
	
	private static void doBatchArchive(Shell parent){
		WizardDialog dialog = new WizardDialog(parent, new BatchArchivingWizard());
		dialog.setPageSize(350, 280);
		dialog.open();
	}
	
	private static void doBrowseDB(Shell parent){
		WizardDialog dialog = new WizardDialog(parent, new BrowseDBWizard());
		dialog.setPageSize(350, 280);
		dialog.open();
	}
	
	private static void doDBConfig(Shell parent){
		WizardDialog dialog = new WizardDialog(parent, new ConfigDBWizard());
		dialog.setPageSize(350, 280);
		dialog.open();
	}	
	
	private static void doFileConfig(Shell parent){
		// Stays null unless the dialog is confirmed.
		String basedir=null;
		ConfigDirDialog dialog = new ConfigDirDialog(parent);
		// Only an OK result reads and saves the directory; cancelling or closing the dialog makes
		// no save call.
		if (dialog.open()==Window.OK){
			basedir=dialog.getDirTextValue();	
			logger.debug("basedir config:---basedir="+basedir);
			try {
				// An IOException while saving is shown to the user, since the dialog has already
				// closed.
				PathConfHelper.saveAttribute(basedir);
			} catch (IOException e) {
				e.printStackTrace();
				// Some IOExceptions carry no message, so a fixed text is shown instead of the
				// string null.
				String msg = (null==e.getMessage())?"IOException occured":e.getMessage();
				MessageDialog.openError(parent, "", msg);
			}
		}
		
	}
	
	/**
	 * Launch the application
	 * @param args
	 */
	public static void main(String args[]) {
		// An IOException here comes from reading a UI text while the window is built; it is
		// printed and main returns without running the event loop.
		try {
			drawUI();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Open the window
	 */
	@SuppressWarnings("unused")
	public static void drawUI() throws IOException {
		// Display.getDefault creates the display on its first call, so this thread becomes the UI
		// thread that every listener below runs on.
		final Display display = Display.getDefault();
		// A shell with no parent is a top-level window; it is the parent handed to every wizard
		// and dialog, captured as final by the listeners.
		final Shell shell = new Shell();
		shell.setSize(644, 463);
		// Each getAttribute call can throw IOException, which leaves drawUI at once and skips the
		// rest of construction.
		shell.setText(ConfigHelper.getAttribute("ui.msg.application.title"));
		
		//prepare Menu
		Menu mainMenu = new Menu(shell, SWT.BAR);
		shell.setMenuBar(mainMenu);
		
		//prepare "file" Menu
		MenuItem fileItem = new MenuItem(mainMenu, SWT.CASCADE);
		fileItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file"));
		Menu fileMenu = new Menu(shell, SWT.DROP_DOWN);
		fileItem.setMenu(fileMenu);
		
		MenuItem openFileItem = new MenuItem(fileMenu, SWT.CASCADE);
		openFileItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file.openfile"));
		openFileItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doViewHeader(shell);
			}
		});
		MenuItem openDBItem = new MenuItem(fileMenu, SWT.CASCADE);
		openDBItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file.opendb"));
		openDBItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doBrowseDB(shell);
			}
		});
		// Separators only draw a line between groups of entries and get no listener.
		new MenuItem(fileMenu, SWT.SEPARATOR);		
		MenuItem archiveItem = new MenuItem(fileMenu, SWT.CASCADE);
		archiveItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file.archive"));
		archiveItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doArchive(shell);
			}
		});
		MenuItem batchArchiveItem = new MenuItem(fileMenu, SWT.CASCADE);
		batchArchiveItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file.batchArchive"));
		batchArchiveItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doBatchArchive(shell);
			}
		});			
		new MenuItem(fileMenu, SWT.SEPARATOR);		
		MenuItem exitItem = new MenuItem(fileMenu, SWT.CASCADE);
		exitItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.file.exit"));
		exitItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				display.dispose();
				shell.dispose();
			}
		});		
				
		//prepare "option" menu
		MenuItem optionItem = new MenuItem(mainMenu,SWT.CASCADE);
		optionItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.option"));
		Menu optionMenu = new Menu(shell, SWT.DROP_DOWN);
		optionItem.setMenu(optionMenu);
		
		MenuItem configDBItem = new MenuItem(optionMenu, SWT.CASCADE);
		configDBItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.option.configdb"));
		configDBItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doDBConfig(shell);
			}
		});	
		MenuItem configDIRItem = new MenuItem(optionMenu, SWT.CASCADE);
		configDIRItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.option.configpath"));
		configDIRItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doFileConfig(shell);
			}
		});			

		//prepare "help" menu
		MenuItem helpItem = new MenuItem(mainMenu,SWT.CASCADE);
		helpItem.setText(ConfigHelper.getAttribute("ui.msg.application.menu.about"));
		// The about item sits directly on the menu bar with no drop-down, so selecting it fires
		// this listener at once; an IOException while reading its texts is printed and no dialog
		// appears.
		helpItem.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				try {
					// With a null parent the message box is not owned by the main shell.
					MessageDialog.openInformation(null, ConfigHelper.getAttribute("ui.msg.application.menu.file.about") , ConfigHelper.getAttribute("ui.msg.application.about"));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});			
		
		//prepare middle part
		Label welcomeToFitLabel = new Label(shell, SWT.WRAP);
		welcomeToFitLabel.setAlignment(SWT.CENTER);
		welcomeToFitLabel.setForeground(SWTResourceManager.getColor(0, 122, 196));
		// This system colour is also applied to the canvas and the button group, so all three share
		// one background.
		welcomeToFitLabel.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		welcomeToFitLabel.setFont(SWTResourceManager.getFont("", 26 ,SWT.BOLD | SWT.ITALIC));
		welcomeToFitLabel.setText(ConfigHelper.getAttribute("ui.msg.application.panel.welcome"));
		// The shell has no layout set, so these absolute bounds fix where the label sits.
		welcomeToFitLabel.setBounds(215, 99, 355, 140);

		Canvas canvas = new Canvas(shell, 2068);
		canvas.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		// Larger than the 644 by 463 shell, so it fills the whole client area behind the button
		// group and the rest is clipped.
		canvas.setBounds(0, 0, 1024, 768);

		// The group is a child of the canvas, so its bounds are measured from the canvas origin.
		Group btnGroup = new Group(canvas, SWT.NONE);
		btnGroup.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_BACKGROUND_GRADIENT));
		btnGroup.setBounds(28, 40, 149, 311);
		// GridLayout has one column by default, so the four buttons stack vertically with 20
		// pixels between them.
		final GridLayout layout = new GridLayout();
		layout.verticalSpacing = 20;
		layout.horizontalSpacing = 1;
		btnGroup.setLayout(layout);

		final Button btnViewHeader = new Button(btnGroup, SWT.NONE);
		// No excess space is grabbed, so each button takes the column width through FILL and the
		// 44 pixel heightHint as its height.
		final GridData gridData_1 = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData_1.heightHint = 44;
		btnViewHeader.setLayoutData(gridData_1);
		// Once the group lays out, its GridLayout replaces these bounds, and the same holds for
		// the other three buttons.
		btnViewHeader.setBounds(9, 32, 136, 60);
		btnViewHeader.setText(ConfigHelper.getAttribute("ui.msg.application.button.doViewButton"));
		btnViewHeader.setToolTipText(ConfigHelper.getAttribute("ui.msg.application.button.doViewButton.tooltip"));
		btnViewHeader.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doViewHeader(shell);
			}
		});

		final Button btnArchiving = new Button(btnGroup, SWT.NONE);
		final GridData gridData_2 = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData_2.heightHint = 44;
		btnArchiving.setLayoutData(gridData_2);
		btnArchiving.setBounds(9, 102, 136, 60);
		btnArchiving.setText(ConfigHelper.getAttribute("ui.msg.application.button.doArchiveButton"));
		btnArchiving.setToolTipText(ConfigHelper.getAttribute("ui.msg.application.button.doArchiveButton.tooltip"));
		btnArchiving.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doArchive(shell);
			}
		});
		/*
		 * 添加 "batch archiving"按钮
		 */
		final Button btnBatchArchiving = new Button(btnGroup, SWT.NONE);
		final GridData gridData_2_1 = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData_2_1.heightHint = 44;
		btnBatchArchiving.setLayoutData(gridData_2_1);
		btnBatchArchiving.setBounds(9, 172, 136, 60);
		btnBatchArchiving.setText(ConfigHelper.getAttribute("ui.msg.application.button.doBatchArchiveButton"));
		btnBatchArchiving.setToolTipText(ConfigHelper.getAttribute("ui.msg.application.button.doBatchArchiveButton.tooltip"));
		btnBatchArchiving.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doBatchArchive(shell);
			}
		});		

		final Button btnDBBrowser = new Button(btnGroup, SWT.NONE);
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		gridData.heightHint = 44;
		btnDBBrowser.setLayoutData(gridData);
		btnDBBrowser.setBounds(9, 242, 136, 60);
		btnDBBrowser.setText(ConfigHelper.getAttribute("ui.msg.application.button.doDBBrowseButton"));
		btnDBBrowser.setToolTipText(ConfigHelper.getAttribute("ui.msg.application.button.doDBBrowseButton.tooltip"));
		btnDBBrowser.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
			    doBrowseDB(shell);     	
			  }
		});
		
		// The shell itself has no layout, so this call leaves the absolute bounds set above in
		// place.
		shell.layout();
		shell.open();
		// readAndDispatch handles one pending event and returns false when none is queued, in
		// which case sleep waits for the next; the loop and drawUI end once the shell is disposed.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

	}
}
