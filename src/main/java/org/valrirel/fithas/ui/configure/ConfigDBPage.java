/*
 * Provides the database configuration wizard page, where the user picks a database type, edits
 * server, port, user, password and database name, and tests a connection. Choosing a type replaces
 * the working DBConnectionInfo with that type's defaults and copies them into the text fields.
 * Every edit re-runs checkOnDataChanged, which marks the page complete only when server and
 * database are non-empty. saveInConnInfo rebuilds connInfo from the widgets, and testConnection
 * calls it before handing connInfo to DbControl. The getters and setters keep connInfo and the
 * matching text field in step, so createControl must have run before they are used.
 */
package org.valrirel.fithas.ui.configure;

import java.io.IOException;
import java.sql.SQLException;

import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.dbsupport.DbControl;
import org.valrirel.fithas.exception.DBOperationException;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;
import org.valrirel.fithas.ui.wizard.MyWizardPage;
import org.valrirel.fithas.util.ConfigHelper;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.SystemConstant;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * 此类相当于org.cvo.fithas.ui.configure:ConfigDBWizard的内部类
 * 为在ConfigDBWizard向导中提供页面。
 *  
 */
public class ConfigDBPage extends MyWizardPage {
	static Logger logger = new Logger(ConfigDBPage.class.getName());
	/**
	 * Replaced by a new object on each type change and each saveInConnInfo call, so a reference
	 * taken earlier through getConnInfo does not see later changes.
	 */
	private DBConnectionInfo connInfo;
	/**
	 * Entries are added in the order MySQL, Oracle, SQL Server, and setFields relies on that order
	 * for indexes 0, 1 and 2.
	 */
	private Combo dbType;
	private Text server;
	private Text port;
	private Text username;
	private Text password;
	private Text database;

	/**
	 * Protected, so the page is created from this package or a subclass.
	 */
	protected ConfigDBPage(String pageName) {
		super(pageName);
	}

	public static void main(String[] args) {
	}

	@Override
	public void createControl(Composite parent) {
		Composite topComp = new Composite(parent, SWT.SINGLE);
		// The GridLayout on topComp places the group; the group itself gets no layout, so its
		// children keep their absolute bounds.
		topComp.setLayout(new GridLayout());
		topComp.setBounds(20, 20, 380, 300);
		try {
			Group dbSettingComp = new Group(topComp, SWT.SINGLE);
			dbSettingComp.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.title"));
			dbSettingComp.setLayoutData(new GridData(SWT.DEFAULT, 150));
			dbSettingComp.setBounds(50, 30, 380, 150);
			createDBFields(dbSettingComp);
			// Must follow createDBFields, since it selects a combo entry and writes into the text
			// fields created there.
			initFields();	
	        
			Button testConnectionButton = new Button(dbSettingComp, SWT.NONE);
			testConnectionButton.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e){
					try {
						testConnection();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			});
			testConnectionButton.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.testConnButton"));
			testConnectionButton.setBounds(323, 120, 120, 23);


			setTitle(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.title"));
			setMessage(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.message"), IMessageProvider.INFORMATION);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Reached even after an IOException, so the wizard still receives a control, possibly with
		// only part of the widgets built.
		setControl(topComp);
	}
	/**
	 * Run by every text field's modify listener and before a connection test; only server and
	 * database are required, so an empty port, user name or password passes.
	 */
	public boolean checkOnDataChanged() throws IOException{
		// Checked in this order, so with both fields empty only the server message shows.
		if (server.getText().length() == 0) {
			setErrorMessage(ConfigHelper.getAttribute("ui.warning.input.dbsetting.noserver"));
			setPageComplete(false);
			return false;
		}
		if (database.getText().length() == 0) {
			setErrorMessage(ConfigHelper.getAttribute("ui.warning.input.dbsetting.nodatabase"));
			setPageComplete(false);
			return false;
		}
		
		// A null message clears an earlier error from the page header.
		setErrorMessage(null);
		setPageComplete(true);
		return true;		
	}
	
	/**
	 * Starts from MySQL defaults regardless of what connInfo held before.
	 */
	private void initFields() throws IOException{
		connInfo = new DBConnectionInfo(SystemConstant.DB_TYPE_MYSQL);
		// The type constant is passed as the combo index, so the intended entry shows only while
		// the add order in createDBFields matches the constant's value.
		dbType.select(SystemConstant.DB_TYPE_MYSQL);
		setInFields(connInfo);		
	}
	
	/**
	 * Maps the combo index to a type: 0 MySQL, 1 Oracle, 2 SQL Server; any other index, such as -1
	 * with nothing selected, keeps the current connInfo and only rewrites the fields from it.
	 */
	private void setFields(int index) throws IOException{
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
	 * Each setText fires that field's modify listener, so validation runs several times while the
	 * fields fill and only the last result stays.
	 */
	private void setInFields(DBConnectionInfo info) {
		logger.debug("dbType is:" + SystemConstant.DB_TYPE_MYSQL);
		server.setText(info.getServer());
		port.setText(info.getPort());
		database.setText(info.getDatabase());
		username.setText(info.getUserName());
		password.setText(info.getPassword());
	}	

	/**
	 * Builds a new DBConnectionInfo from the current widget contents, so values held only in the
	 * previous object are dropped.
	 */
	public void saveInConnInfo() throws IOException{
		logger.debug("--[ConfigDBWizard.ConfigDBPage][saveInConnInfo]---");
		int type = 0;
		try {
			// Returns -1 when no entry is selected; if the call throws, type stays 0.
			type = dbType.getSelectionIndex();
		} catch (Exception e) {
			/* do nothing */
		}
		connInfo = new DBConnectionInfo(type, 
									server.getText(), 
									username.getText(), 
									password.getText());
		// Port and database are set afterwards because the constructor takes only type, server,
		// user name and password.
		connInfo.setDatabase(database.getText());
		connInfo.setPort(port.getText());	
		connInfo.print();		
	}
	
	private void createDBFields(Composite parent) throws IOException {
		Label databaseTypeLabel = new Label(parent, SWT.NONE);
		databaseTypeLabel.setAlignment(SWT.RIGHT);
		databaseTypeLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.dbtype"));
		databaseTypeLabel.setBounds(34, 21, 104, 16);
		// READ_ONLY blocks free text, so the selection index is always one of the added entries or
		// -1.
		dbType = new Combo(parent, SWT.READ_ONLY);
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_MYSQL); 
		// Values are stored under the keys "0", "1" and "2", matching the entry indexes; the shown
		// code reads the index directly and never looks these up.
		dbType.setData("0", new Integer(SystemConstant.DB_TYPE_MYSQL));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_ORACLE);
		dbType.setData("1", new Integer(SystemConstant.DB_TYPE_ORACLE));
		dbType.add(SystemConstant.UI_DB_TYPE_NAME_SQLSERVER);
		dbType.setData("2", new Integer(SystemConstant.DB_TYPE_SQLSERVER));
		dbType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				try {
					// Selecting a type resets every field to that type's defaults, discarding what
					// the user typed.
					setFields(dbType.getSelectionIndex());
				} catch (IOException exe) {
					exe.printStackTrace();
				}
			}
		});
		dbType.setBounds(155, 19, 149, 21);

		server = new Text(parent, SWT.BORDER);
		server.setBounds(156, 44, 148, 20);
		// This listener and the matching ones below rerun validation on every keystroke, updating
		// the error message and page completion.
		server.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				try {
					checkOnDataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		);		

		Label serverLabel = new Label(parent, SWT.NONE);
		serverLabel.setAlignment(SWT.RIGHT);
		serverLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.server"));
		serverLabel.setBounds(70, 47, 68, 20);

		Label portLabel = new Label(parent, SWT.NONE);
		portLabel.setAlignment(SWT.RIGHT);
		portLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.port"));
		portLabel.setBounds(70, 67, 68, 20);

		port = new Text(parent, SWT.BORDER);
		port.setBounds(156, 67, 148, 20);
		port.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				try {
					checkOnDataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

		Label usernameLabel = new Label(parent, SWT.NONE);
		usernameLabel.setAlignment(SWT.RIGHT);
		usernameLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.username"));
		usernameLabel.setBounds(70, 87, 68, 20);

		username = new Text(parent, SWT.BORDER);
		username.setBounds(156, 87, 148, 20);
		username.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				try {
					checkOnDataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

		Label passwordLabel = new Label(parent, SWT.NONE);
		passwordLabel.setAlignment(SWT.RIGHT);
		passwordLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.password"));
		passwordLabel.setBounds(70, 107, 68, 20);

		// PASSWORD style masks the typed characters.
		password = new Text(parent, SWT.PASSWORD | SWT.BORDER);
		password.setBounds(156, 107, 148, 20);
		password.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				try {
					checkOnDataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

		Label databaseLabel = new Label(parent, SWT.NONE);
		databaseLabel.setAlignment(SWT.RIGHT);
		databaseLabel.setText(ConfigHelper.getAttribute("ui.msg.wizard.archive.dbsetting.dbgroup.database"));
		databaseLabel.setBounds(60, 127, 78, 20);

		database = new Text(parent, SWT.BORDER);
		database.setBounds(156, 127, 148, 21);
		database.addModifyListener(new ModifyListener(){
			public void modifyText(ModifyEvent e){
				try {
					checkOnDataChanged();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		});

	}

	public void  testConnection() throws IOException{
		// Runs before validation, so connInfo takes the widget values even when the input then
		// proves invalid.
		saveInConnInfo();
		
		// Invalid input stops here with a warning and no connection attempt.
		if (!checkOnDataChanged()) {
			logger.debug("-------[DBSettingPage][on testConnectionButton] Please check your input-------------");
			MessageDialog.openWarning(null, "", ConfigHelper.getAttribute("ui.error.db.testconnect.invalidInput"));
			return;
		}
		logger.debug("---------[DBSettingPage][on testConnectionButton] testing... -----------");
		try {
			// A false result means a plain failure; failures that throw are reported below with
			// their message added to the common failure text.
			boolean isOk = DbControl.testConnection(connInfo);
			if (isOk) {
				logger.debug("-------[DBSettingPage][on testConnectionButton] test success-------------");
				MessageDialog.openInformation(null, "", ConfigHelper.getAttribute("ui.info.db.testconnect.ok"));
			} else {
				logger.debug("-------[DBSettingPage][on testConnectionButton] test failed-------------");
				MessageDialog.openError(null, "", ConfigHelper.getAttribute("ui.error.db.testconnect.fail"));
			}
		} catch (NotSpecifiedInfoException e) {
			e.printStackTrace();
			// This case adds a fixed hint from the configuration instead of the exception's own
			// message.
			MessageDialog.openError(null, "", ConfigHelper.getAttribute("ui.error.db.testconnect.fail")+"\n"+ConfigHelper.getAttribute("ui.error.db.noConnInfo"));
		} catch (DBOperationException e) {
			e.printStackTrace();
			MessageDialog.openError(null, "", ConfigHelper.getAttribute("ui.error.db.testconnect.fail")+"\nThe exception:"+e.getMessage());
		} catch (SQLException e) {
			e.printStackTrace();
			MessageDialog.openError(null, "", ConfigHelper.getAttribute("ui.error.db.testconnect.fail")+"\nThe exception:"+e.getMessage());
		}			
	}
	/**
	 * @return Returns the connInfo.
	 */
	public DBConnectionInfo getConnInfo() {
		return connInfo;
	}
	/**
	 * @param connInfo The connInfo to set.
	 */
	public void setConnInfo(DBConnectionInfo connInfo) {
		this.connInfo = connInfo;
	}
	/**
	 * @return Returns the database.
	 */
	public String getDatabase() {
		// Copies the field into connInfo before returning, so reading the value also syncs it; the
		// other getters below do the same.
		connInfo.setDatabase(database.getText());
		return database.getText();
	}
	/**
	 * @param database The database to set.
	 */
	public void setDatabase(String database) {
		// setText fires the modify listener, so validation runs before connInfo is updated on the
		// next line; the other setters follow the same order.
		this.database.setText(database);
		connInfo.setDatabase(database);
	}
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		connInfo.setPassword(password.getText());
		return password.getText();
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password.setText(password);
		connInfo.setPassword(password);
	}
	/**
	 * @return Returns the port.
	 */
	public String getPort() {
		connInfo.setPort(port.getText());
		return port.getText();
	}
	/**
	 * @param port The port to set.
	 */
	public void setPort(String port) {
		this.port.setText(port);
		connInfo.setPort(port);
	}
	/**
	 * @return Returns the server.
	 */
	public String getServer() {
		connInfo.setServer(server.getText());
		return server.getText();
	}
	/**
	 * @param server The server to set.
	 */
	public void setServer(String server) {
		this.server.setText(server);
		connInfo.setServer(server);
	}
	/**
	 * @return Returns the username.
	 */
	public String getUsername() {
		connInfo.setUserName(username.getText());
		return username.getText();
	}
	/**
	 * @param username The username to set.
	 */
	public void setUsername(String username) {
		this.username.setText(username);
		connInfo.setUserName(username);
	}

}
