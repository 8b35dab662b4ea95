/*
 * Builds a wizard page that collects database connection settings (type, server, port, user,
 * password, database) plus one table name, checks them as the user types, and can test the
 * connection on request. createControl builds two groups through createDBFields and
 * createTableFields, then initFields fills in MySQL defaults. Every text or combo edit runs
 * dataChanged, which marks the page complete only when server, database and table are all
 * non-empty. The shared connInfo is rebuilt from the widgets by saveInConnInfo, which getConnInfo,
 * testConnection and the table combo's focus handler all go through. The other methods read or
 * write the widgets, so createControl must run before any of them.
 */
package org.valrirel.fithas.ui.wizard.dbbrowser;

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
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.MessageDialog;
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

/**
 * database connection info
 * server, username, password,database,dbtype
 * 
 */
public class DBSettingPage extends MyWizardPage {
	static Logger logger = new Logger(DBSettingPage.class.getName());
	/**
	 * Replaced as a whole by initFields, setFields, saveInConnInfo and setConnInfo, while the
	 * single-field getters and setters change it in place, so a reference a caller holds can go
	 * stale after the next rebuild.
	 */
	private DBConnectionInfo connInfo;

	/**
	 * Entries sit at indexes 0, 1 and 2 as MySQL, Oracle and SQL Server; setFields and
	 * saveInConnInfo depend on that order.
	 */
	private Combo dbType;

	private Text server;

	private Text port;

	private Text username;

	private Text password;

	private Text database;

	/**
	 * Only setInFields or a pick in tableNameSelect changes this read-only field, and dataChanged
	 * needs it non-empty for the page to complete.
	 */
	private Text tableName;
	private Combo tableNameSelect;

	protected DBSettingPage(String pageName) {
		super(pageName);
	}

	public static void main(String[] args) {

	}

	@Override
	public void createControl(Composite parent) {
		Composite topComp = new Composite(parent, SWT.SHADOW_IN);
		GridLayout topLayout = new GridLayout();
		topComp.setLayout(topLayout);
		topComp.setBounds(20, 20, 380, 300);
		
		Group dbSettingComp = new Group(topComp, SWT.SHADOW_IN);
		Group tableSettingComp = null;
		// An IOException from any label lookup skips the rest of this block, so later widgets may
		// never be built, yet setControl below still runs.
		try {
			dbSettingComp.setText(ConfigHelper
					.getAttribute("ui.msg.wizard.archive.dbsetting.title"));
			// The groups' size comes from these GridData hints under topComp's GridLayout; the
			// widgets inside each group use absolute setBounds because the groups have no layout
			// of their own.
			GridData gridData = new GridData(450, 150);
			dbSettingComp.setLayoutData(gridData);
			dbSettingComp.setBounds(50, 30, 380, 150);
			
			tableSettingComp = new Group(topComp, SWT.SHADOW_IN);
			tableSettingComp.setText(ConfigHelper
					.getAttribute("ui.msg.wizard.dbbrowse.dbsetting.tablegroup.title"));
			gridData = new GridData(450, 60);
			tableSettingComp.setLayoutData(gridData);
			tableSettingComp.setBounds(50, 180, 380, 60);
			// --create the database and table name setting panels
			createDBFields(dbSettingComp);
			createTableFields(tableSettingComp);

			// initFields must come after both create calls because it writes into the widgets they
			// build.
			this.initFields();
			// load the table list of the default connection once, so the combo can be opened
			tableNameSelect.notifyListeners(SWT.FocusIn, new Event());
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			setTitle(ConfigHelper
					.getAttribute("ui.msg.wizard.archive.dbsetting.title"));
			String msg = ConfigHelper
					.getAttribute("ui.msg.wizard.archive.dbsetting.message");
			// The information message is shown only when the key resolves to non-empty text.
			if (null != msg && !msg.equals("")) {
				setMessage(msg, DialogPage.INFORMATION);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		setControl(topComp);

	}

	/**
	 * Checks run in a fixed order and only the first gap is reported, e.g. server "db1", database
	 * "" gives the no-database message even if the table is also empty; port, user name and
	 * password are never checked.
	 */
	private void dataChanged() throws IOException {
		if (server.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.noserver"));
			setPageComplete(false);
		} else if (database.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.nodatabase"));
			setPageComplete(false);
		} else if (tableName.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.notableselected"));
			setPageComplete(false);
		} else {
			this.setErrorMessage(null);
			setPageComplete(true);
		}
	}
	/**
	 * Same server and database checks as dataChanged but without the table check, and it returns
	 * whether they passed so testConnection can stop early.
	 */
	private boolean checkDbValid() throws IOException {
		if (server.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.noserver"));
			setPageComplete(false);
			return false;
		} else if (database.getText().length() == 0) {
			this.setErrorMessage(ConfigHelper
					.getAttribute("ui.warning.input.dbsetting.nodatabase"));
			setPageComplete(false);
			return false;
		} 
		return true;
	}

	private void initFields() throws IOException {
		connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		// A programmatic select does not fire the combo's selection listener, so setFields is not
		// reached and setInFields is called directly below.
		dbType.select(SystemConstant.DB_TYPE_MYSQL);
		setInFields(connInfo);

	}

	/**
	 * Each setText fires that widget's modify listener, so dataChanged runs after every field and
	 * the final error message reflects the new values.
	 */
	private void setInFields(DBConnectionInfo info) {
		logger.debug("dbType is:"
				+ SystemConstant.DB_TYPE_MYSQL);
		server.setText(info.getServer());
		port.setText(info.getPort());
		database.setText(info.getDatabase());
		username.setText(info.getUserName());
		password.setText(info.getPassword());
		tableName.setText(info.getTableName());
	}

	/**
	 * An index outside 0 to 2, such as -1 with nothing selected, keeps the previous connInfo and
	 * just writes it back into the fields.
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

	public void saveInConnInfo() throws IOException {
		logger.debug("--[fileimport.DBSettingPage][saveInConnInfo]---");
		// Stays 0 if reading the selection throws.
		int type = 0;
		try {
			type = dbType.getSelectionIndex();
		} catch (Exception e) {
		}
		// Builds a fresh object from the current widget text each call, so values set earlier
		// through setConnInfo are discarded.
		connInfo = new DBConnectionInfo(type, server.getText(), username
				.getText(), password.getText());
		connInfo.setDatabase(database.getText());
		connInfo.setPort(port.getText());
		connInfo.setTableName(tableName.getText());
	}

	private void createDBFields(Composite parent) throws IOException {

		Label databaseTypeLabel = new Label(parent, SWT.NONE);
		databaseTypeLabel.setAlignment(SWT.RIGHT);
		databaseTypeLabel.setText(ConfigHelper
				.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.dbtype"));
		databaseTypeLabel.setBounds(34, 21, 104, 16);

		dbType = new Combo(parent, SWT.READ_ONLY);
		dbType.add("MySQL");
		dbType.setData("0", new Integer(SystemConstant.DB_TYPE_MYSQL));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_ORACLE);
		dbType.setData("1", new Integer(SystemConstant.DB_TYPE_ORACLE));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_SQLSERVER);
		dbType.setData("2", new Integer(SystemConstant.DB_TYPE_SQLSERVER));
		dbType.setBounds(155, 19, 149, 21);
		// Switching type overwrites every field with that type's defaults, discarding what the
		// user typed.
		dbType.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					setFields(dbType.getSelectionIndex());
				} catch (IOException exe) {
					exe.printStackTrace();
				}
			}
		});

		server = new Text(parent, SWT.BORDER);
		server.setBounds(156, 44, 148, 20);
		// Every connection field below shares this listener shape, so each keystroke re-runs
		// dataChanged.
		server.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});
		// 'Server:' Label
		Label serverLabel = new Label(parent, SWT.NONE);
		serverLabel.setAlignment(SWT.RIGHT);
		serverLabel.setText(ConfigHelper
				.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.server"));
		serverLabel.setBounds(70, 47, 68, 20);

		// 'port' Text
		port = new Text(parent, SWT.BORDER);
		port.setBounds(156, 67, 148, 20);
		port.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});

		// 'port' Label
		Label portLabel = new Label(parent, SWT.NONE);
		portLabel.setAlignment(SWT.RIGHT);
		portLabel.setText("port");
		portLabel.setBounds(70, 67, 68, 20);
		// 'User Name:' Label
		Label usernameLabel = new Label(parent, SWT.NONE);
		usernameLabel.setAlignment(SWT.RIGHT);
		usernameLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.username"));
		usernameLabel.setBounds(70, 87, 68, 20);

		// 'User Name:' Text
		username = new Text(parent, SWT.BORDER);
		username.setBounds(156, 87, 148, 20);
		username.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});

		// 'Password:' Label
		Label passwordLabel = new Label(parent, SWT.NONE);
		passwordLabel.setAlignment(SWT.RIGHT);
		passwordLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.password"));
		passwordLabel.setBounds(70, 107, 68, 20);

		// 'Password:' Text
		password = new Text(parent, SWT.PASSWORD | SWT.BORDER);
		password.setBounds(156, 107, 148, 20);
		password.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});
		// 'Database:' Label
		Label databaseLabel = new Label(parent, SWT.NONE);
		databaseLabel.setAlignment(SWT.RIGHT);
		databaseLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.database"));
		databaseLabel.setBounds(60, 127, 78, 20);

		// 'Database:' Text
		database = new Text(parent, SWT.BORDER);
		database.setBounds(156, 127, 148, 21);
		database.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});

		Button testConnectionButton = new Button(parent, SWT.NONE);
		testConnectionButton
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.testConnButton"));
		testConnectionButton.setBounds(323, 120, 120, 23);

		// Runs testConnection, which saves the fields first and so tests what is typed now.
		testConnectionButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				try {
					testConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	private void createTableFields(Composite parent) throws IOException {
		tableName = new Text(parent, SWT.READ_ONLY);
		// Set to white so the read-only field looks like an ordinary input box.
		tableName.setBackground(Display.getCurrent().getSystemColor(
				SWT.COLOR_WHITE));
		tableName.setBounds(157, 23, 127, 21);
		tableName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});

		Label tableLabel = new Label(parent, SWT.NONE);
		tableLabel.setBounds(40, 25, 100, 13);
		tableLabel.setAlignment(SWT.RIGHT);
		tableLabel
				.setText(ConfigHelper
						.getAttribute("ui.msg.wizard.dbbrowse.dbsetting.tablegroup.table"));

		// The combo is filled once when the page fills its fields and again on each focus, so the
		// list reflects the connection values typed at that moment.
		tableNameSelect = new Combo(parent, SWT.READ_ONLY);
		tableNameSelect.setForeground(Display
				.getCurrent().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		tableNameSelect.setBounds(155, 22, 149, 21);
		// reload the table list from the database each time the combo gets focus
		tableNameSelect.addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
				tableNameSelect.removeAll();
				try {
					// getConnInfo rebuilds connInfo from the fields, so the list follows the
					// connection values typed at this moment.
					List tables = DbControl.getTables(getConnInfo());
					logger.debug("--tables size:" + tables.size());
					Iterator it = tables.iterator();
					while (it.hasNext()) {
						String aName = (String) it.next();
						tableNameSelect.add(aName);
					}

				} catch (Exception e1) {
					// On any failure, including a bad connection or an IOException, the list is
					// left empty and the cause only logged.
					tableNameSelect.removeAll();
					logger.debug("Exception occured:" + e1.getMessage());
				}

			}

			public void focusLost(FocusEvent e) {

			}

		});
		tableNameSelect.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				try {
					dataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

		});
		tableNameSelect.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				logger.debug("listener--Select:"
						+ tableNameSelect.getSelectionIndex() + " : "
						+ tableNameSelect.getText());
				// Copying the choice into tableName fires its modify listener, which lets
				// dataChanged mark the page complete.
				tableName.setText(tableNameSelect.getText());
			}
		});
	}

	public void testConnection() throws IOException {
		// Saving must come first, because both the validity check and DbControl.testConnection
		// work on the rebuilt connInfo.
		this.saveInConnInfo();
		if (!this.checkDbValid()) {
			logger
					.debug("-------[DBSettingPage][on testConnectionButton] Please check your input-------------");
			// With a null parent the dialog has no owning shell.
			MessageDialog.openWarning(null, "",
					ConfigHelper.getAttribute("ui.error.db.testconnect.invalidInput"));
			return;
		}
		logger
				.debug("---------[DBSettingPage][on testConnectionButton] testing... -----------");
		try {
			// A false result and each of the three exceptions all end in an error dialog; only the
			// exception cases add detail.
			boolean isOk = DbControl.testConnection(connInfo);
			if (isOk) {
				MessageDialog.openInformation(null, "",
						ConfigHelper.getAttribute("ui.info.db.testconnect.ok"));
				logger
						.debug("-------[DBSettingPage][on testConnectionButton] test success-------------");
			} else {
				MessageDialog.openError(null, "", ConfigHelper
						.getAttribute("ui.error.db.testconnect.fail"));
				logger
						.debug("-------[DBSettingPage][on testConnectionButton] test failed-------------");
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

	/**
	 * Every call rebuilds connInfo from the widgets, so the returned object matches the fields at
	 * call time rather than any object set before.
	 */
	public DBConnectionInfo getConnInfo() throws IOException {
		this.saveInConnInfo();
		return connInfo;
	}

	/**
	 * Kept only until the next saveInConnInfo, which also runs inside getConnInfo and
	 * testConnection.
	 */
	public void setConnInfo(DBConnectionInfo connInfo) {
		this.connInfo = connInfo;
	}

	/**
	 * Each getter below first copies its widget's text into connInfo, then returns that text.
	 */
	public String getDatabase() {
		connInfo.setDatabase(database.getText());
		return database.getText();
	}

	/**
	 * Each setter below sets the widget first, which fires dataChanged, then updates connInfo in
	 * place.
	 */
	public void setDatabase(String database) {
		this.database.setText(database);
		connInfo.setDatabase(database);
	}

	public String getPassword() {
		connInfo.setPassword(password.getText());
		return password.getText();
	}

	public void setPassword(String password) {
		this.password.setText(password);
		connInfo.setPassword(password);
	}

	public String getPort() {
		connInfo.setPort(port.getText());
		return port.getText();
	}

	public void setPort(String port) {
		this.port.setText(port);
		connInfo.setPort(port);
	}

	public String getServer() {
		connInfo.setServer(server.getText());
		return server.getText();
	}

	public void setServer(String server) {
		this.server.setText(server);
		connInfo.setServer(server);
	}

	public String getUsername() {
		connInfo.setUserName(username.getText());
		return username.getText();
	}

	public void setUsername(String username) {
		this.username.setText(username);
		connInfo.setUserName(username);
	}

}
