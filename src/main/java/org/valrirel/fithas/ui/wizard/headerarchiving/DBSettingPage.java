/*
 * Builds a wizard page where the user picks a database type, enters connection settings and either
 * picks an existing table or names a new one. Every text field's modify listener calls
 * dataChanged, which sets the error message and the page-complete flag. The test and check buttons
 * and the table list first rebuild connInfo from the widgets through saveInConnInfo, then ask
 * DbControl. The shared connInfo object is replaced on a type change, on every save and on each
 * getConnInfo call. createControl must run before the field getters and setters, since they
 * dereference the widgets.
 */
package org.valrirel.fithas.ui.wizard.headerarchiving;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.exception.DBOperationException;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;
import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DBSettingPage extends MyWizardPage {
	static Logger logger = new Logger(DBSettingPage.class.getName());
	/**
	 * Connection settings shared by the buttons, the table list and the field getters and setters;
	 * a new instance replaces it on a type change and on every saveInConnInfo, so references held
	 * elsewhere do not follow later edits.
	 */
	private DBConnectionInfo connInfo;

	private Combo dbType;
	private Text server;
	private Text port;
	private Text username;
	private Text password;
	private Text database;
	/**
	 * Read-only display of the chosen existing table, filled from the combo selection or from
	 * connInfo; in existing-table mode dataChanged and saveInConnInfo use this text, not the
	 * combo's.
	 */
	private Text tableName;
	private Combo tableNameSelect;
	private Text newTableName;
	private Button checkExistButton;
	private Button useExistingTableRadio;
	private Button createNewTableRadio;

	protected DBSettingPage(String pageName) {
		super(pageName);
	}

	public static void main(String[] args) {
	}

	@Override
	public void createControl(Composite parent) {

		Composite topComp = new Composite(parent, SWT.SINGLE);
		topComp.setLayout(new GridLayout());
		topComp.setBounds(20, 20, 380, 300);
		try {
			// -----------------------db group--------------
			Group dbSettingComp = new Group(topComp, SWT.SINGLE);
			dbSettingComp
					.setText(ConfigHelper
							.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.title"));
			// The group's GridData sizes it inside topComp's GridLayout, and that layout replaces
			// the bounds set on the next line when it runs.
			dbSettingComp.setLayoutData(new GridData(450, 150));
			dbSettingComp.setBounds(50, 30, 380, 150);

			// -----------------------table group--------------
			Group tableSettingComp = new Group(topComp, SWT.SINGLE);
			tableSettingComp
					.setText(ConfigHelper
							.getAttribute("ui.msg.wizard.archive.dbsetting.tablegroup.title"));
			tableSettingComp.setLayoutData(new GridData(450, 92));
			tableSettingComp.setBounds(50, 180, 380, 60);

			// The fields must exist before initFields, which writes into them and so fires their
			// modify listeners.
			createDBFields(dbSettingComp);
			createTableFields(tableSettingComp);

			// Starts on MySQL defaults in existing-table mode; each setText fires a modify event,
			// so dataChanged already runs during setup.
			initFields();
			// load the table list of the default connection once, so the combo can be opened
			tableNameSelect.notifyListeners(SWT.FocusIn, new Event());

			setTitle(ConfigHelper
					.getAttribute("ui.msg.wizard.archive.dbsetting.title"));
			String msg = ConfigHelper
					.getAttribute("ui.msg.wizard.archive.dbsetting.message");
			if (msg != null && !msg.equals(""))
				this.setMessage(msg, WizardPage.INFORMATION);

		} catch (IOException e) {
			e.printStackTrace();
		}

		setControl(topComp);
	}

	/**
	 * The user can finish the wizard only when db settings are right.
	 * 
	 */
	private void dataChanged() {
		// check db info
		try {
			// verify server
			if (server.getText().length() == 0) {
				// Checks run in a fixed order and stop at the first failure: server, then
				// database, then the table name for the selected mode. For example, server "db1"
				// with an empty database shows the nodatabase message and keeps the page
				// incomplete. Port, username and password are never checked.
				this.setErrorMessage(ConfigHelper
						.getAttribute("ui.warning.input.dbsetting.noserver"));
				this.setPageComplete(false);
				return;
			}

			// verify database
			if (database.getText().length() == 0) {
				this.setErrorMessage(ConfigHelper
						.getAttribute("ui.warning.input.dbsetting.nodatabase"));
				this.setPageComplete(false);
				return;
			}
			// verify table name
			if (this.isUseExistTable()) {
				// The radio state decides which field is required: tableName, filled only from the
				// combo, in existing mode, and newTableName otherwise. Both cases share the
				// notable message.
				logger.debug("use existing table => check tableName");
				if (tableName.getText().length() == 0) {
					this.setErrorMessage(ConfigHelper
							.getAttribute("ui.warning.input.dbsetting.notable"));
					this.setPageComplete(false);
					return;
				}
			} else {
				logger.debug("create a new table => check newTableName");
				if (newTableName.getText().length() == 0) {
					this.setErrorMessage(ConfigHelper
							.getAttribute("ui.warning.input.dbsetting.notable"));
					this.setPageComplete(false);
					return;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		// accept
		this.setErrorMessage(null);
		// Reached only when every check passes; clearing the error and completing the page lets
		// the wizard advance.
		this.setPageComplete(true);
	}

	/*
	 * verify server, database. Use in testConnection
	 */
	private boolean checkDbValid() throws IOException {
		// verify server
		if (server.getText().length() == 0) {
			// Runs the same server and database checks as dataChanged but returns the result, so
			// testConnection can decide whether to connect. Table fields are not checked.
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.noserver"));
			this.setPageComplete(false);
			return false;
		}

		// verify database
		if (database.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.nodatabase"));
			this.setPageComplete(false);
			return false;
		}
		return true;
	}

	private void initFields() throws IOException {
		// The MySQL constant is passed to select as a combo index, so the entry shown is the one
		// at that position. saveInConnInfo likewise turns the combo index back into a type.
		connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		dbType.select(SystemConstant.DB_TYPE_MYSQL);
		setInFields(connInfo);
		useExistTable(true);
	}

	/**
	 * Maps the combo index to a type with fresh defaults: 0 is MySQL, 1 Oracle and 2 SQL Server.
	 * Any other index keeps the current connInfo and refills the fields from it. In every case,
	 * values the user typed are overwritten.
	 */
	private void setFields(int index) throws IOException {
		if (index == 0) {
			connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		} else if (index == 1) {
			connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_ORACLE);
		} else if (index == 2) {
			connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_SQLSERVER);
		}
		setInFields(connInfo);
	}

	/**
	 * Each setText fires a modify event, so dataChanged runs once per field. Only the
	 * existing-table name is set here; newTableName keeps what was typed.
	 */
	private void setInFields(DBConnectionInfo info) {
		logger.debug("dbType is:" + SystemConstant.DB_TYPE_MYSQL);

		// set output
		server.setText(info.getServer());
		port.setText(info.getPort());
		database.setText(info.getDatabase());
		username.setText(info.getUserName());
		password.setText(info.getPassword());
		tableName.setText(info.getTableName());
	}

	/*
	 * Save all DB Connection info into connInfo Exceptions: IOException
	 */
	public void saveInConnInfo() throws IOException {
		logger.debug("--[fileimport.DBSettingPage][saveInConnInfo]---");
		// The selection index is passed straight through as the type code, so the combo order
		// built in createDBFields must stay in step with the type constants. With nothing
		// selected, the index is -1 and passes through unchanged.
		int type = dbType.getSelectionIndex();
		// A new object replaces connInfo on every call, so an earlier reference no longer reflects
		// the widgets.
		connInfo = new DBConnectionInfo(type, server.getText(), username
				.getText(), password.getText());
		connInfo.setDatabase(database.getText());
		connInfo.setPort(port.getText());
		// The radio decides which name becomes the table: the read-only tableName in existing
		// mode, newTableName otherwise.
		if (useExistingTableRadio.getSelection()) {
			connInfo.setTableName(tableName.getText());
		} else {
			connInfo.setTableName(newTableName.getText());
		}
	}

	private void createDBFields(Composite parent) throws IOException {
		Label databaseTypeLabel;
		databaseTypeLabel = new Label(parent, SWT.NONE);
		databaseTypeLabel.setAlignment(SWT.RIGHT);
		databaseTypeLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.dbtype"));
		databaseTypeLabel.setBounds(34, 21, 104, 16);

		// Entries are added in index order 0, 1, 2, the same indexes setFields and saveInConnInfo
		// rely on.
		dbType = new Combo(parent, SWT.READ_ONLY);
		dbType.add("MySQL");
		dbType.setData("0", new Integer(SystemConstant.DB_TYPE_MYSQL));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_ORACLE);
		dbType.setData("1", new Integer(SystemConstant.DB_TYPE_ORACLE));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_SQLSERVER);
		dbType.setData("2", new Integer(SystemConstant.DB_TYPE_SQLSERVER));
		dbType.setBounds(155, 19, 149, 21);
		// Changing the type resets every connection field to that type's defaults, discarding
		// typed values.
		dbType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					setFields(dbType.getSelectionIndex());
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});

		server = new Text(parent, SWT.BORDER);
		server.setBounds(156, 44, 148, 20);
		// Each connection field revalidates the page on every keystroke through dataChanged.
		server.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		Label serverLabel = new Label(parent, SWT.NONE);
		serverLabel.setAlignment(SWT.RIGHT);
		serverLabel.setText(ConfigHelper
				.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.server"));
		serverLabel.setBounds(70, 47, 68, 20);

		port = new Text(parent, SWT.BORDER);
		port.setBounds(156, 67, 148, 20);
		port.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		Label portLabel = new Label(parent, SWT.NONE);
		portLabel.setAlignment(SWT.RIGHT);
		portLabel.setText("port");
		portLabel.setBounds(70, 67, 68, 20);

		Label usernameLabel = new Label(parent, SWT.NONE);
		usernameLabel.setAlignment(SWT.RIGHT);
		usernameLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.username"));
		usernameLabel.setBounds(70, 87, 68, 20);

		username = new Text(parent, SWT.BORDER);
		username.setBounds(156, 87, 148, 20);
		username.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		Label passwordLabel = new Label(parent, SWT.NONE);
		passwordLabel.setAlignment(SWT.RIGHT);
		passwordLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.password"));
		passwordLabel.setBounds(70, 107, 68, 20);

		password = new Text(parent, SWT.PASSWORD | SWT.BORDER);
		password.setBounds(156, 107, 148, 20);
		password.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		Label databaseLabel = new Label(parent, SWT.NONE);
		databaseLabel.setAlignment(SWT.RIGHT);
		databaseLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.database"));
		databaseLabel.setBounds(60, 127, 78, 20);

		database = new Text(parent, SWT.BORDER);
		database.setBounds(156, 127, 148, 21);
		database.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		// -----------------Button "Test connection"-------------
		Button testConnectionButton = new Button(parent, SWT.NONE);
		// testConnection reports connection failures itself; only an IOException reaches this
		// handler, and its dialog uses fixed text.
		testConnectionButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					testConnection();
				} catch (IOException ex) {
					ex.printStackTrace();
					MessageDialog.openError(null, "", "IOException occured.");
				}

			}
		});
		testConnectionButton.setText(ConfigHelper
				.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.testConnButton"));
		testConnectionButton.setBounds(323, 120, 120, 23);
	}

	private void createTableFields(Composite parent) throws IOException {
		// radio: use existing table
		useExistingTableRadio = new Button(parent, SWT.RADIO);
		useExistingTableRadio
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.tablegroup.existtable"));
		useExistingTableRadio.setBounds(5, 16, 165, 30);
		// useExistTable changes only the radio and enablement state, without firing events, so
		// dataChanged is called explicitly to revalidate for the new mode.
		useExistingTableRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				useExistTable(true);
				dataChanged();
			}
		});

		// radio: create a new table
		createNewTableRadio = new Button(parent, SWT.RADIO);
		createNewTableRadio
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.tablegroup.newtable"));
		createNewTableRadio.setBounds(5, 43, 136, 30);
		createNewTableRadio.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				useExistTable(false);
				dataChanged();
			}
		});

		// Input box for new table name
		newTableName = new Text(parent, SWT.BORDER);
		newTableName.setBounds(175, 49, 148, 19);
		newTableName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		/* button: test table name */
		checkExistButton = new Button(parent, SWT.NONE);
		// This button is enabled only in new-table mode, so when checkTableExist runs,
		// saveInConnInfo has taken newTableName as the table name.
		checkExistButton.setBounds(325, 47, 120, 23);
		checkExistButton
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.tablegroup.tableNameCheck"));
		checkExistButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					checkTableExist();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		});

		/* combo list : tables list ----------- */
		tableName = new Text(parent, SWT.READ_ONLY);
		// Read-only, so its text changes only through the combo selection listener or setInFields.
		tableName.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
		tableName.setBounds(325, 23, 117, 20);
		tableName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		tableNameSelect = new Combo(parent, SWT.READ_ONLY);
		tableNameSelect.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		tableNameSelect.setBounds(175, 22, 139, 21);
		// Reloads the list each time the combo gains focus: clears it, then fills it from
		// DbControl using getConnInfo, which first copies the current widget values into connInfo.
		// Any failure, including a connection that cannot be made, leaves the combo empty and only
		// prints to stderr.
		tableNameSelect.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				tableNameSelect.removeAll();
				try {
					List tables = DbControl.getTables(getConnInfo());
					logger.debug("--tables size:" + tables.size());
					Iterator it = tables.iterator();
					while (it.hasNext()) {
						String aName = (String) it.next();
						tableNameSelect.add(aName);
					}
				} catch (Exception ex) {
					tableNameSelect.removeAll();
					System.err.println("--[DBSettingPage][]--Exception occured:"
							+ ex.getMessage());
				}

			}

			public void focusLost(FocusEvent e) {
			}

		});
		tableNameSelect.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dataChanged();
			}
		});

		// Copying the choice into tableName fires its modify listener, so the page revalidates
		// with the chosen table.
		tableNameSelect.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				logger.debug("--[fileimport.DBSetting][createTableFields]--listener: Select:"
						+ tableNameSelect.getText());
				logger.debug(">>and tableNameSelect.getSelectionIndex()="
						+ tableNameSelect.getSelectionIndex()
						+ ", tableNameSelect.getText()="
						+ tableNameSelect.getText());
				tableName.setText(tableNameSelect.getText());
			}
		});

	}

	/*
	 * 1. set the radio selection 2. enable/disable fields. note: just
	 * disable/enable, and can't process any event.
	 */
	private void useExistTable(boolean useExistTable) {
		// Exactly one radio stays selected, and each mode's inputs are enabled only while that
		// mode is active. For example, false disables tableName and the combo and enables
		// newTableName and the check button.
		useExistingTableRadio.setSelection(useExistTable);
		createNewTableRadio.setSelection(!useExistTable);

		tableName.setEnabled(useExistTable);
		tableNameSelect.setEnabled(useExistTable);
		newTableName.setEnabled(!useExistTable);
		checkExistButton.setEnabled(!useExistTable);
	}

	/*
	 * test connection
	 */
	public void testConnection() throws IOException {
		// Saving first makes connInfo hold the typed values before validation and the connection
		// attempt; checkDbValid may also mark the page incomplete.
		saveInConnInfo(); // save input info from DB group

		if (!this.checkDbValid()) {
			logger
					.debug("-------[DBSettingPage][on testConnectionButton] Please check your input-------------");
			MessageDialog
					.openWarning(
							null,
							"",
							ConfigHelper
									.getAttribute("ui.error.db.testconnect.invalidInput"));
		} else {
			logger
					.debug("---------[DBSettingPage][on testConnectionButton] testing... -----------");
			try {
				// A false result and each caught exception all end in an error dialog. The
				// exception dialogs add either the no-connection-info text or the exception
				// message.
				boolean isOk = DbControl.testConnection(this.connInfo);
				if (isOk) {
					logger
							.debug("-------[DBSettingPage][on testConnectionButton] test success-------------");
					MessageDialog
							.openInformation(null, "", ConfigHelper
									.getAttribute("ui.info.db.testconnect.ok"));
				} else {
					logger
							.debug("-------[DBSettingPage][on testConnectionButton] test failed-------------");
					MessageDialog
							.openError(null, "", ConfigHelper
									.getAttribute("ui.error.db.testconnect.fail"));
				}
			} catch (NotSpecifiedInfoException e) {
				e.printStackTrace();
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.testconnect.fail")
						+ "\n"
						+ ConfigHelper.getAttribute("ui.error.db.noConnInfo"));
			} catch (DBOperationException e) {
				e.printStackTrace();
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.testconnect.fail")
						+ "\nThe exception:" + e.getMessage());
			} catch (SQLException e) {
				e.printStackTrace();
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.testconnect.fail")
						+ "\nThe exception:" + e.getMessage());
			}
		}
	}

	/*
	 * test table name check table existence
	 */
	private void checkTableExist() throws IOException {
		// Uses the same rebuilt connInfo; since the check button is enabled only in new-table
		// mode, the saved table name is newTableName.
		saveInConnInfo(); // save input info from DB group

		// An empty name stops before any database access and shows the noname error.
		if (newTableName == null || newTableName.getText() == null
				|| newTableName.getText().length() == 0) {
			logger
					.debug("-------[DBSettingPage][on checkTableExist] table name is null------------");
			MessageDialog
					.openError(
							null,
							"",
							ConfigHelper
									.getAttribute("ui.error.db.tableexits.noname"));
		} else {
			logger
					.debug("---------[DBSettingPage][on checkTableExist] testing... -----------");
			try {
				// True means the name is taken, which shows a warning; false means it is free.
				// NotSpecifiedInfoException is caught before the general Exception handler so it
				// gets its own message.
				boolean exists = DbControl.checkTableExists(this.connInfo);
				if (exists) {
					logger
							.debug("-------[DBSettingPage][on checkTableExist] The table already exists-------------");
					MessageDialog
							.openWarning(null, "", ConfigHelper
									.getAttribute("ui.error.db.tableexits.exists"));
				} else {
					logger
							.debug("-------[DBSettingPage][on checkTableExist] The table name hasn't been used.------");
					MessageDialog
							.openInformation(
									null,
									"",
									ConfigHelper
											.getAttribute("ui.info.db.tableexits.available"));
				}
			} catch (NotSpecifiedInfoException e) {
				e.printStackTrace();
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.noConnInfo"));
			} catch (Exception e) {
				e.printStackTrace();
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.tableexits.exception.others")
						+ "\n" + e.getMessage());
			}
		}
	}

	public DBConnectionInfo getConnInfo() throws IOException {
		// auto save the info
		this.saveInConnInfo();
		return connInfo;
	}

	public void setConnInfo(DBConnectionInfo connInfo) {
		// Does not touch the widgets; the next saveInConnInfo or getConnInfo replaces this object
		// with one built from widget values.
		this.connInfo = connInfo;
	}

	public String getDatabase() {
		// Each field getter also writes the widget text into connInfo, so reading changes the
		// shared settings as a side effect.
		connInfo.setDatabase(this.database.getText());
		return this.database.getText();
	}

	public void setDatabase(String database) {
		// Setters update both the widget and connInfo; the widget update fires its modify listener
		// and so dataChanged.
		this.database.setText(database);
		this.connInfo.setDatabase(database);
	}

	public String getPassword() {
		this.connInfo.setPassword(this.password.getText());
		return this.password.getText();
	}

	public void setPassword(String password) {
		this.password.setText(password);
		this.connInfo.setPassword(password);
	}

	public String getPort() {
		this.connInfo.setPort(this.port.getText());
		return this.port.getText();
	}

	public void setPort(String port) {
		this.port.setText(port);
		this.connInfo.setPort(port);
	}

	public String getServer() {
		this.connInfo.setServer(this.server.getText());
		return this.server.getText();
	}

	public void setServer(String server) {
		this.server.setText(server);
		this.connInfo.setServer(server);
	}

	public String getUsername() {
		this.connInfo.setUserName(this.username.getText());
		return this.username.getText();
	}

	public void setUsername(String username) {
		this.username.setText(username);
		this.connInfo.setUserName(username);
	}

	public boolean isUseExistTable() {
		// Reads the radio directly, so it reflects the current selection even before
		// saveInConnInfo runs.
		return this.useExistingTableRadio.getSelection();
	}

	public void setUseExistTable(boolean useExistTable) {
		// Only the radios change here; unlike useExistTable, the table inputs keep their enabled
		// state, and dataChanged is not called.
		this.useExistingTableRadio.setSelection(useExistTable);
		this.createNewTableRadio.setSelection(!useExistTable);
	}

}
