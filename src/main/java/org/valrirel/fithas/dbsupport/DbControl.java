/*
 * Keeps one shared JDBC connection and statement in static fields and uses them to create tables,
 * read table layouts, row pages and counts, and import file header data into a table, with SQL
 * written for MySQL and SQL Server and, in a few queries, Oracle. Most public operations open a
 * connection through getConnection(info), which first closes whatever shared connection exists,
 * and end with closeAll, so no connection stays open after them. An import runs importToDb, which
 * may truncate the table, then recursiveFileImport walks the files, turns each accepted file's
 * header into a Hashtable, inserts it with composeInsertSQL and handles duplicate-key errors by
 * the chosen action. Because the state is static, every caller works on the same connection and
 * statement objects.
 */
package org.valrirel.fithas.dbsupport;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.valrirel.fithas.exception.DBOperationException;
import org.valrirel.fithas.exception.DuplicateRecordException;
import org.valrirel.fithas.exception.IllegalFileException;
import org.valrirel.fithas.exception.IllegalPathException;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;
import org.valrirel.fithas.exception.TableAlreadyExistException;
import org.valrirel.fithas.exception.TableNotExistsException;
import org.valrirel.fithas.fitsfile.GenericHeadAnalysis;
import org.valrirel.fithas.ui.wizard.headerarchiving.ImportFileStatus;
import org.valrirel.fithas.util.Logger;
import org.valrirel.fithas.util.PathConfHelper;
import org.valrirel.fithas.util.SystemConstant;
import org.valrirel.fithas.util.Utils;

/**
 * controller for DB exchange information.
 * 
 */
public class DbControl {

	// connection to db.
	private static Connection theConnection = null;
	/**
	 * Shared statement used by getStatement, testConnection, the importToDb methods and
	 * recursiveFileImport; closeStatement sets it back to null, so the next getStatement call
	 * creates a new one from the current connection.
	 */
	private static Statement theStatement = null;

	static Logger logger = new Logger(DbControl.class.getName());

	/**
	 * get DB connection object.
	 * 
	 * @return connection - java.sql.Connection
	 */
	public static Connection getConnection() {
		// Returns the shared connection as it stands, which is null before any connect and after
		// closeConn; nothing is opened here.
		return theConnection;
	}

	/**
	 * Replaces the shared connection with a new one built from info. A null info returns null and
	 * leaves any existing connection untouched; otherwise the old connection is closed, the driver
	 * class is chosen from the database type, loaded and registered, and DriverManager opens the
	 * URL with or without credentials. On a SQLException the shared field is cleared before the
	 * exception is rethrown.
	 */
	public static Connection getConnection(DBConnectionInfo info)
			throws SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		try {

			if (info == null) {
				return null;
			}

			// The old connection is closed here but the field is only reassigned after a new
			// connection opens, so if driver loading fails below the field still holds the closed
			// connection.
			if (theConnection != null) {
				synchronized (theConnection) {
					theConnection.close();
				}
				
			}

		} catch (SQLException e) {
			closeConn();
			logger.debug("SQLException:" + e.getMessage() + ":\n\tCause is:" + e.getCause());
			throw e;
		}

		if (info.getDriver() == null || info.getDriver().equals("")) {
			info.setDriver(SystemConstant.DB_DEFAULT_DRIVER_MYSQL);
		}
		// The driver is picked from dbType alone, so any driver name already set in info is
		// replaced; a type not listed here gets the MySQL driver.
		switch (info.getDbType()) {
		case SystemConstant.DB_TYPE_MYSQL:
			info.setDriver(SystemConstant.DB_DEFAULT_DRIVER_MYSQL);
			break;
		case SystemConstant.DB_TYPE_ORACLE:
			info.setDriver(SystemConstant.DB_DRIVER_ORACLE);
			break;
		case SystemConstant.DB_TYPE_SQLSERVER:
			info.setDriver(SystemConstant.DB_DRIVER_SQLSERVER);
			break;
		default:
			info.setDriver(SystemConstant.DB_DEFAULT_DRIVER_MYSQL);
			break;
		}

		// The driver class must be on the classpath: a missing class gives ClassNotFoundException,
		// and a failed no-argument construction gives InstantiationException or
		// IllegalAccessException, all passed to the caller unchanged.
		Driver driver = (Driver) Class.forName(info.getDriver()).newInstance();
		DriverManager.registerDriver(driver);

		try {

			// A null or empty user name selects the one-argument getConnection, so any login the
			// server needs must then be part of the URL.
			if (info.getUserName() != null && info.getUserName().length() > 0) {
				logger.debug("Connecting to :" + info.getUrl() + " user=" + info.getUserName() + "...");
				theConnection = DriverManager.getConnection(info.getUrl(), info.getUserName(), info.getPassword());
			} else {
				logger.debug("Connecting to :" + info.getUrl() + " (anonymous)...");
				theConnection = DriverManager.getConnection(info.getUrl());
			}

			logger.debug("Connected to MySQL Server.");

		} catch (SQLException e) {
			// closeConn clears the shared field, so after a failed connect getConnection() returns
			// null rather than the earlier connection.
			closeConn();
			logger.debug("SQLException:" + e.getMessage() + ":\n\tCause:" + e.getCause());

			throw e;
		}

		return theConnection;
	}

	/**
	 * get DB statement object.
	 * 
	 * @return statement - java.sql.Statement which links to DB now.
	 */
	public static Statement getStatement() throws SQLException {
		// The statement is created once and reused until closeStatement clears it; when no
		// connection is open it stays null and null is returned.
		if (theStatement != null) {
			return theStatement;
		}

		if (theConnection != null) {
			theStatement = theConnection.createStatement();
		}
		logger.debug("***[DbControl][getStatement]*** (statement==null) is " + (theStatement == null));
		return theStatement;

	}

	/**
	 * compose table creating sql according to the table column information.
	 * 
	 * @param info
	 * @param columnsList
	 * @return ""-String - the composed sql. return "" for error.
	 */
	public static String composeCreateTableSQL(DBConnectionInfo info, List columnsList) {

		String sql = "";

		StringBuffer sb = new StringBuffer();

		if (info == null) {
			return "";
		}
		// Only MySQL and SQL Server types produce SQL; for null info an empty string is returned
		// at once, and for Oracle or any other type the buffer stays empty, so the result is also
		// an empty string.
		if (info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {

			sb.append("create table ");

			// basic table column - Id & file path
			sb.append(info.getTableName() + "(");
			// Every MySQL table starts with an auto-increment bigint record_Id primary key and a
			// text path column; the caller's column list is appended after these two.
			sb.append("`").append("record_Id").append("` ").append("bigint")
					.append(" NOT NULL primary key auto_increment");
			sb.append(",`").append("path").append("` ").append("text");

			Iterator it = columnsList.iterator();
			while (it.hasNext()) {
				TableColumnBean tc = (TableColumnBean) it.next();
				// Each column becomes `name` type(length) COMMENT 'text', with the parentheses
				// left out when the length is 0. E.g. name DATE-OBS, type varchar, length 32 and a
				// null comment give `DATE-OBS` varchar(32) COMMENT 'null', because String.valueOf
				// turns a null comment into the word null.
				sb.append(", " + quoteMySqlIdentifier(tc.getColumnName()) + " " + tc.getType());
				if (tc.getLength() != 0) {
					sb.append("(" + tc.getLength() + ")");
				}
				sb.append(" COMMENT " + quoteMySqlString(String.valueOf(tc.getComment())));
			}
			// This unique key on the first 255 characters of path is what makes a second insert of
			// the same relative path fail with the duplicate error that recursiveFileImport
			// handles; MySQL needs a prefix length to index a text column.
			sb.append(", UNIQUE KEY `uniquefile` (`path`(255) ) ");  
			sb.append(") ENGINE=MyISAM DEFAULT CHARSET=utf8;");
		} else if (info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {
			sb.append("create table ");

			// basic table column - Id & file path
			sb.append(info.getTableName() + "(");
			// SQL Server uses identity(1,1) for the key and a unique, non-null varchar(255) path,
			// so a relative path longer than 255 characters cannot be stored; no column comments
			// are written for this type.
			sb.append("record_Id").append(" ").append("bigint").append(" NOT NULL primary key identity(1,1)");
			sb.append(",").append("path").append(" ").append("varchar")
					.append("(255) unique not null");

			Iterator it = columnsList.iterator();
			while (it.hasNext()) {
				TableColumnBean tc = (TableColumnBean) it.next();
				String columnName = tc.getColumnName();
				// Column names containing '-' or starting with a digit
				// must be bracketed for SQL Server.
				if (columnName.contains("-") || startsWithDigit(columnName) || !columnName.matches("\\w+")) {
					// E.g. DATE-OBS becomes [DATE-OBS] and 2MASS becomes [2MASS], while NAXIS1
					// passes every test and stays bare; the \w+ test also brackets names with
					// spaces or dots.
					columnName = quoteSqlServerIdentifier(columnName);
				}
				sb.append(", " + columnName + " " + tc.getType());

				if (tc.getLength() != 0) {
					sb.append("(" + tc.getLength() + ")");
				}
			}
			sb.append(" ) ");
		}
		sql = sb.toString();
		logger.debug("Create table sql=" + sql);
		return sql;
	}

	/**
	 * Wraps a name in backticks and doubles any backtick inside it, e.g. a`b becomes `a``b`, so
	 * MySQL reads the whole text as one identifier.
	 */
	private static String quoteMySqlIdentifier(String name) {
		return "`" + name.replace("`", "``") + "`";
	}

	/**
	 * Builds a MySQL string literal by doubling backslashes and then doubling single quotes, e.g.
	 * it's becomes 'it''s' and a\b becomes 'a\\b'. A null value throws NullPointerException.
	 */
	private static String quoteMySqlString(String value) {
		return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	}

	/**
	 * Wraps a SQL Server name in brackets and doubles any closing bracket inside it, e.g. a]b
	 * becomes [a]]b].
	 */
	private static String quoteSqlServerIdentifier(String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Returns true when the first character is a digit 0 to 9 and false for null; an empty string
	 * throws StringIndexOutOfBoundsException from charAt(0).
	 */
	static boolean startsWithDigit(String column) {
		boolean result = false;
		if (null != column) {

			char firstChar = column.charAt(0);
			if (firstChar >= '0' && firstChar <= '9') {

				result = true;
			}

		}
		return result;
	}

	/**
	 * create a table according to the information.
	 * 
	 * @param info
	 * @param columnsList
	 * @return sql - String - the table creating sql executed.
	 * @throws DBOperationException
	 * @throws TableAlreadyExistException
	 * @throws NotSpecifiedInfoException
	 */
	public static String createTable(DBConnectionInfo info, List columnsList)
			throws TableAlreadyExistException, NotSpecifiedInfoException, DBOperationException, SQLException {

		Statement sm = null;
		String sql = null;
		// Null info or a missing table name fails before any database work. checkTableExists opens
		// and closes its own connection, so the connection used for the batch below is a new one,
		// and a TableAlreadyExistException thrown inside the try matches no catch and reaches the
		// caller after finally runs.
		if (info == null || info.getTableName() == null || info.getTableName().equals("")) {
			throw new NotSpecifiedInfoException();
		}
		try {
			boolean tableExists = DbControl.checkTableExists(info);
			if (tableExists) {
				logger.debug("--------[DbControl][createTable]---The table:" + info.getTableName() + " already exists!");
				throw new TableAlreadyExistException();
			}
			logger.debug("--------[DbControl][createTable]---after checkTableExists, the result is:" + tableExists);
			// The batch selects the target database before the CREATE statement, and executeBatch
			// sends both together on the new connection's own statement.
			sm = getConnection(info).createStatement();

			sm.addBatch("USE " + info.getDatabase() + ";");
			sql = composeCreateTableSQL(info, columnsList);
			sm.addBatch(sql);
			sm.executeBatch();

		} catch (SQLException e) {
			// The rethrown exception carries only the message, so the vendor error code and the
			// original cause are not passed on.
			throw new SQLException(e.getMessage());
		} catch (ClassNotFoundException e) {
			throw new DBOperationException(e.getMessage());
		} catch (InstantiationException e) {
			throw new DBOperationException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DBOperationException(e.getMessage());
		} catch (NotSpecifiedInfoException e) {
			throw new NotSpecifiedInfoException();
		} finally {
			// closeAll runs on every path, including the already-exists case, so the connection
			// opened here is closed before the method returns or throws.
			closeAll();
		}
		return sql;

	}

	/**
	 * get table description information from the DB specified.
	 * 
	 * @param info
	 * @return List - TableColumnBean object list.
	 */
	public static List queryTableDescription(DBConnectionInfo info)
			throws NotSpecifiedInfoException, SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {

		Statement sm = null;
		ResultSet rs = null;
		String sql = "";
		List tableColumnDescList = new ArrayList();

		String columnName = "";
		String columnType = "";

		int openIndex = 0;
		int closeIndex = 0;

		if (info == null) {
			throw new NotSpecifiedInfoException();
		}

		logger.debug("--------[DbControl][queryTableDescription]---checking table:" + info.getTableName() + " ...");

		// The local statement is not stored in theStatement, so closeAll in finally reaches it
		// only through the connection it came from.
		theConnection = getConnection(info);

		sm = theConnection.createStatement();
		sm.execute("USE " + info.getDatabase() + ";");

		if (info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {

			// MySQL's SHOW FULL COLUMNS gives the field name in column 1, the type text such as
			// varchar(64) in column 2 and the comment in column 9, which the loop reads by
			// position.
			sql = "SHOW full COLUMNS FROM " + info.getTableName();
		} else if (info.getDbType() == SystemConstant.DB_TYPE_ORACLE) {
			sql = "desc " + info.getTableName();
		} else if (info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {

			// The SQL Server query returns column name, type name and byte length as columns 1 to
			// 3, with both names cut to 20 characters by left(); column 3 is read only for this
			// type.
			sql = "select left(A.name,   20),left(C.name,20),A.length "
					+ "from syscolumns A left join  sysobjects B  on   A.id   =   B.id   "
					+ "left   join   systypes   C  on   A.xtype   =   C.xtype where   B.name   =   '" + info.getTableName()
					+ "';";

		}

		try {
			rs = sm.executeQuery(sql);
			logger.debug("--------[DbControl][queryTableDescription]---after query from table:" + info.getTableName() + ":");

			if (rs != null) {

				logger.debug("--------[DbControl][queryTableDescription]---we got the table description:");

				while (rs.next()) {

					// separate native type & length if the type has one.
					columnName = rs.getString(1);
					TableColumnBean tcb = new TableColumnBean();
					tcb.setColumnName(columnName);
					columnType = rs.getString(2);
					// A type with parentheses is split into name and length, e.g. varchar(64)
					// gives openIndex 7 and closeIndex 10, so the type is varchar and substring(8,
					// 10) gives length 64. A type without parentheses keeps its text and gets the
					// SQL Server byte length or the unknown-length constant.
					if (columnType.indexOf("(") > 0 && columnType.indexOf(")") > 0) {
						openIndex = columnType.indexOf("(");
						tcb.setType(columnType.substring(0, openIndex));
						closeIndex = columnType.indexOf(")");
						tcb.setLength(Integer.parseInt(columnType.substring(openIndex + 1, closeIndex)));
					} else {
						tcb.setType(columnType);
						if (info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {
							tcb.setLength(rs.getInt(3));
						} else {
							tcb.setLength(SystemConstant.DB_COLUMNLENGTH_UNKNOWN);
						}
					}

					// Comments are read only for MySQL; a null comment leaves the bean's own
					// default in place.
					if (info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {
						if (rs.getString(9) != null) {
							tcb.setComment(rs.getString(9));
						}
					}
					tableColumnDescList.add(tcb);
				}
			}

		} catch (SQLException e) {
			// The error code is printed here but the rethrown SQLException carries only the
			// message.
			System.err
					.println("--[DbControl][queryTableDescription]--SQLException: " + e.getErrorCode() + " : " + e.getMessage());
			throw new SQLException(e.getMessage());
		} finally {
			closeAll();
		}

		return tableColumnDescList;

	}

	/**
	 * get all available table names from the DB specified.
	 * 
	 * @param info
	 * @return List - table name list.
	 */
	public static List getTables(DBConnectionInfo info)
			throws NotSpecifiedInfoException, SQLException, ClassNotFoundException, InstantiationException, IllegalAccessException {

		Statement sm = null;
		ResultSet rs = null;
		String sql = "";
		List availableTables = new ArrayList();

		if (info == null) {
			throw new NotSpecifiedInfoException();
		}

		logger.debug("--------[DbControl][checkTableExists]---checking table:" + info.getTableName() + " ...");

		theConnection = getConnection(info);

		sm = theConnection.createStatement();
		sm.execute("USE " + info.getDatabase() + ";");

		// Whatever the dialect query returns, the loop takes column 1 of each row as the table
		// name; for an unknown type sql stays empty and executeQuery receives an empty string.
		if (info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {
			sql = "show tables;";
		} else if (info.getDbType() == SystemConstant.DB_TYPE_ORACLE) {
			sql = "select * from tab;";
		} else if (info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {
			sql = "select TABLE_NAME from information_schema.tables;";
		}

		try {
			rs = sm.executeQuery(sql);
			logger.debug("--------[DbControl][getAvailableTables]---after query from table:" + info.getTableName() + ":");

			if (rs != null) {

				logger.debug("--------[DbControl][getAvailableTables]---we got the tables:");

				while (rs.next()) {
					String table = rs.getString(1);
					availableTables.add(table);
				}
			}

		} catch (SQLException e) {
			System.err.println("--[DbControl][getAvailableTables]--SQLException: " + e.getErrorCode() + " : " + e.getMessage());
			throw new SQLException(e.getMessage());
		} finally {
			closeAll();
		}

		return availableTables;

	}

	/**
	 * check whether the table specified exists in the given DB.
	 * 
	 * @param info
	 * @return boolean
	 */
	public static boolean checkTableExists(DBConnectionInfo info) throws NotSpecifiedInfoException, ClassNotFoundException,
			InstantiationException, IllegalAccessException, SQLException {

		Statement sm = null;
		ResultSet rs = null;
		boolean exists = false;

		if (info == null) {
			throw new NotSpecifiedInfoException();
		}

		logger.debug("--------[DbControl][checkTableExists]---checking table:" + info.getTableName() + " ...");

		theConnection = getConnection(info);

		sm = theConnection.createStatement();
		sm.execute("USE " + info.getDatabase() + ";");

		// Existence is tested by running a select on the table: if executeQuery returns a result
		// set the table exists, and the error codes handled below mean it does not.
		String sql = "select * from " + info.getTableName();

		try {
			rs = sm.executeQuery(sql);
			logger.debug("--------[DbControl][checkTableExists]---after query from table:" + info.getTableName() + ":");

			if (rs != null) {
				logger.debug("--------[DbControl][checkTableExists]---The table '" + info.getTableName() + "' exists!");
				exists = true;
			}

		} catch (SQLException e) {
			// Any error code other than the two below, such as a permission failure, is rethrown
			// rather than read as absence; the return inside the catch still runs the finally
			// block.
			logger.debug("--[DbControl][checkTableExists]--SQLException: " + e.getMessage());
			// 1146 (MySQL) and 208 (SQL Server): table or view does not exist.
			if (e.getErrorCode() == 1146 || e.getErrorCode() == 208) {
				// It's not a real exception, for we need to judge whether the table exists yet. 
				return false;
			} else {
				throw e;
			}
		} finally {
			closeAll();
		}
		return exists;
	}

	/**
	 * close the DB connection linked by the control object.
	 * 
	 * @return void
	 */
	public static void closeConn() throws SQLException {
		// Closes and clears the shared connection, and a second call does nothing because the
		// field is then null; if close throws, the field keeps the old object.
		if (theConnection != null) {
			synchronized (theConnection) {
				theConnection.close();
				theConnection = null;
			}
		}
	}

	/**
	 * close the DB statement object linked by the control object.
	 * 
	 * @return void
	 */
	public static void closeStatement() throws SQLException {
		// Same pattern as closeConn for the shared statement: closed, then cleared, and a second
		// call does nothing.
		if (theStatement != null) {
			synchronized (theStatement) {
				theStatement.close();
				theStatement = null;
			}
		}
	}

	/**
	 * close the connection and statement objects.
	 * 
	 * @return void
	 */
	public static void closeAll() throws SQLException {
		// The statement is closed before the connection it belongs to; an exception from
		// closeStatement propagates before closeConn runs.
		closeStatement();
		closeConn();
	}

	/**
	 * test a DB connection with the properties specified in the DBConnectionInfo object.
	 * 
	 * @param connInfo
	 * @return boolean
	 */
	public static boolean testConnection(DBConnectionInfo connInfo) throws NotSpecifiedInfoException, DBOperationException, SQLException {

		// Success means a connection opened and USE on the configured database ran; a SQLException
		// from either step propagates instead of returning false, and the finally block closes
		// both objects so the test leaves nothing open.
		boolean isSuccess = false;
		if (connInfo == null) {
			throw new NotSpecifiedInfoException();
		}
		try {
			// Clearing both shared objects first keeps an earlier statement from being reused with
			// the new connection.
			closeAll();
			theConnection = getConnection(connInfo);
			if (theConnection != null) {

				theStatement = theConnection.createStatement();
				if (theStatement != null) {
					theStatement.execute("USE " + connInfo.getDatabase() + ";");
					isSuccess = true;
				} else {
					isSuccess = false;
				}

			} else {
				isSuccess = false;
			}

		} catch (ClassNotFoundException e) {
			throw new DBOperationException(e.getMessage());
		} catch (InstantiationException e) {
			throw new DBOperationException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DBOperationException(e.getMessage());
		} finally {
			closeAll();
		}

		return isSuccess;
	}

	/**
	 * Standalone connectivity check with fixed driver class, URL and login that switches to
	 * another database and prints any exception; its locals shadow the static fields, so the
	 * shared state is untouched.
	 */
	public static void main(String[] args) {

		Connection theConnection = null;
		Statement theStatement = null;
		try {
			Driver driver = (Driver) Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver").newInstance();
			DriverManager.registerDriver(driver);
			theConnection = DriverManager.getConnection("jdbc:microsoft:sqlserver://localhost:1433; DatabaseName=pubs", "sa", "PASSWORD");
			theStatement = theConnection.createStatement();
			if (theStatement != null) {
				theStatement.execute("USE sdss;");
			}
		} catch (Exception exe) {
			exe.printStackTrace();
		}

	}

	/**
	 * import files in the record path specified recursively.
	 * 
	 * @param info
	 * @param datafilePath
	 * @param filter
	 * @param duplicateMethodType
	 * @param successFileInfo
	 * @param failedFileInfo
	 * @throws DBOperationException
	 * @throws TableNotExistsException
	 * @throws SQLException
	 * @throws IllegalPathException
	 * @throws DuplicateRecordException
	 */
	public static void importToDb(DBConnectionInfo info, String datafilePath, String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo) throws DBOperationException, TableNotExistsException, SQLException,
			IllegalPathException, DuplicateRecordException {
		logger.debug("--------[DbControl][importToDb]--Begin to call recursive file analysis progress.");
		File file = null;
		// The shared statement must be set before the walk because recursiveFileImport uses
		// theStatement for every insert. Results go to the two caller-supplied lists, and
		// everything is closed in finally, also when DuplicateRecordException ends the walk early.
		try {
			file = new File(datafilePath);
			theConnection = getConnection(info);
			theStatement = theConnection.createStatement();

			logger.debug("----Got connection.Begin to call import");

			// If duplicate method chosen is to clear then rearchive, we do the
			// table clearing here.
			if (duplicateMethodType == SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE) {
				// Truncation happens once before any insert, so in this mode the walk starts on an
				// empty table and a duplicate can only come from the same relative path being
				// inserted twice in this run.
				doClearToRearchive(info, theStatement);
			}
			recursiveFileImport(info, file, filter, duplicateMethodType, successFileInfo, failedFileInfo);

		} catch (ClassNotFoundException e) {
			throw new DBOperationException(e.getMessage());
		} catch (InstantiationException e) {
			throw new DBOperationException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DBOperationException(e.getMessage());

		} finally {
			closeAll();
		}

	}

	/**
	 * A extended version for importToDb function: called to do a simple import for selected files instead of an overall recursive import.
	 * 
	 * @param info
	 * @param datafiles
	 * @param filter
	 * @param duplicateMethodType
	 * @param successFileInfo
	 * @param failedFileInfo
	 * @throws DBOperationException
	 * @throws TableNotExistsException
	 * @throws SQLException
	 * @throws IllegalPathException
	 * @throws DuplicateRecordException
	 */
	public static void importToDb(DBConnectionInfo info, String[] datafiles, String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo) throws DBOperationException, TableNotExistsException, SQLException,
			IllegalPathException, DuplicateRecordException {
		logger.debug("--------[DbControl][importToDb]--Begin to call recursive file analysis progress.");

		// Same flow as the single-path version, but each entry of datafiles is walked in turn; a
		// null array imports nothing, while the table may still have been truncated.
		try {
			theConnection = getConnection(info);
			theStatement = theConnection.createStatement();

			logger.debug("----Got connection.Begin to call import");

			// If duplicate method chosen is to clear then rearchive, we do the
			// table clearing here.
			if (duplicateMethodType == SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE) {
				doClearToRearchive(info, theStatement);
			}

			// Millisecond timestamps printed before and after the loop show the import duration on
			// standard output.
			System.out.println(System.currentTimeMillis());
			if (datafiles != null) {
				for (int i = 0; i < datafiles.length; i++) {
					File file = new File(datafiles[i]);
					recursiveFileImport(info, file, filter, duplicateMethodType, successFileInfo, failedFileInfo);
				}
			}
			System.out.println(System.currentTimeMillis());

		} catch (ClassNotFoundException e) {
			throw new DBOperationException(e.getMessage());
		} catch (InstantiationException e) {
			throw new DBOperationException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DBOperationException(e.getMessage());

		} finally {
			closeAll();
		}

	}

	/**
	 * Variant that also passes a file-name filter and match mode to the eight-argument
	 * recursiveFileImport, where FilterFileName must accept each file's name in addition to the
	 * path pattern.
	 */
	public static void importToDb(DBConnectionInfo info, String[] datafiles, String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo, String filterFileName, String matchPattern) throws DBOperationException,
			TableNotExistsException, SQLException, IllegalPathException, DuplicateRecordException {
		logger.debug("--------[DbControl][importToDb]--Begin to call recursive file analysis progress.");

		try {
			theConnection = getConnection(info);
			theStatement = theConnection.createStatement();

			logger.debug("----Got connection.Begin to call import");

			// If duplicate method chosen is to clear then rearchive, we do the
			// table clearing here.
			if (duplicateMethodType == SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE) {
				doClearToRearchive(info, theStatement);
			}

			System.out.println(System.currentTimeMillis());
			if (datafiles != null) {
				for (int i = 0; i < datafiles.length; i++) {
					File file = new File(datafiles[i]);
					recursiveFileImport(info, file, filter, duplicateMethodType, successFileInfo, failedFileInfo, filterFileName,
							matchPattern);
				}
			}
			System.out.println(System.currentTimeMillis());

		} catch (ClassNotFoundException e) {
			throw new DBOperationException(e.getMessage());
		} catch (InstantiationException e) {
			throw new DBOperationException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new DBOperationException(e.getMessage());

		} finally {
			closeAll();
		}

	}

	/**
	 * An inner recursive file import method.
	 * 
	 * @param info
	 * @param f
	 * @param filter
	 * @param duplicateMethodType
	 * @param successFileInfo
	 * @param failedFileInfo
	 * @throws IllegalPathException
	 * @throws DuplicateRecordException
	 */
	private static void recursiveFileImport(DBConnectionInfo info, File f, String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo) throws IllegalPathException, DuplicateRecordException {

		// Depth-first walk: a directory recurses over its entries in the order listFiles returns
		// them, a file is checked against the base directory and filter, parsed into a header
		// table with its relative path, and inserted through the shared statement. Each file's
		// outcome is added to successFileInfo or failedFileInfo; a path that is neither file nor
		// directory is passed over silently, and only DuplicateRecordException among the checked
		// exceptions leaves this method.
		logger.debug("---ENTER:[DbControl][recursiveFileImport],the file is:" + f + "--\n");
		logger.debug("f.exists()=" + f.exists() + "; f.isDirectory()=" + f.isDirectory() + "; f.isFile()=" + f.isFile());
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// a directory that cannot be read is reported as failed, and the walk goes on
			if (files == null) {
				failedFileInfo.add(new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, "The directory cannot be read."));
				return;
			}
			for (int i = 0; i < files.length; i++) {
				recursiveFileImport(info, files[i], filter, duplicateMethodType, successFileInfo, failedFileInfo);
			}
		} else if (f.isFile()) {

			Hashtable htable = new Hashtable();
			try {
				String fullPath = f.getCanonicalPath().replace('\\', '/');
				// The file must import from the sub dir of the basedir.
				String basedir = PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
				// The canonical path, with backslashes turned into slashes, must begin with the
				// base directory text; e.g. base /data/fits and file /data/fits/a/b.fits pass,
				// while /other/b.fits is recorded as failed in the catch below.
				if (fullPath.indexOf(basedir) != 0) {
					throw new IllegalPathException();

				}

				// Files that fail the path pattern are skipped without any entry in either list.
				if (Utils.checkFileNamePattern(fullPath, filter)) {
					logger.debug("The file passed pattern check.");
					htable = GenericHeadAnalysis.getFitsHeadHT(fullPath);
					// With base /data/fits and full path /data/fits/a/b.fits the relative path is
					// /a/b.fits; stored under key path, it becomes a column of the insert and the
					// value the unique key compares.
					String relativePath = fullPath.substring(fullPath.indexOf(basedir) + basedir.length());
					htable.put("path", relativePath);
					String sql = composeInsertSQL(info.getTableName(), htable, info);
					logger.debug("Composed sql is:---" + sql);

					// make sure theStatement won't be null.
					if (theStatement == null) {
						logger.debug("--null statement here!!!");
						theStatement = getConnection(info).createStatement();
					}

					// Any SQLException from this insert is sorted by error code in the catch
					// below; only a completed insert records success.
					theStatement.executeUpdate(sql);

					// if the update succeeded, then add the successful
					// operation into the list.
					ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_SUCCESS_MSG,
							SystemConstant.MSG_IMPORT_SUCCESS);
					successFileInfo.add(status);
				}
			} catch (IllegalPathException e) {
				// A path outside the base directory fails only this file, and the walk continues
				// with its siblings.
				String msg = "";
				if (e != null && e.getMessage() != null) {
					msg = e.getMessage();
				} else {
					msg = "IllegalPathException: File may be not under the base directory.";
				}
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, msg);
				failedFileInfo.add(status);
			} catch (SQLException e) {

				// 1062: MySQL duplicate entry.
				if (e.getErrorCode() == 1062) {
					// The chosen action decides what a duplicate means: clear-table mode records
					// the file and throws DuplicateRecordException, which ends the whole walk and
					// reaches importToDb's caller; skip and unknown actions only record a failure;
					// update mode rewrites the existing row.
					switch (duplicateMethodType) {
					// Clear old index and re-archive.
					case SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE:
						logger.debug("Duplicate action : clear table -- begin to throw exception back.");
						ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(status);
						throw new DuplicateRecordException();

						// Skip the file (repeat entry).
					case SystemConstant.DB_ACTION_DUPLICATE_SKIP:
						ImportFileStatus tempStatus = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(tempStatus);
						logger.debug("Duplicate action : skip -- record failed file and skip:" + f.getPath());
						break;
					// Update old record with new header information.
					case SystemConstant.DB_ACTION_DUPLICATE_UPDATE:
						try {
							// htable still holds the header and relative path built before the
							// failed insert, so the update finds the existing row by that path.
							doUpdateDuplicate(theStatement, info, htable);
							ImportFileStatus status1 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_UPDATE_SUCCESS,
									SystemConstant.MSG_UPDATE_SUCCESS);
							successFileInfo.add(status1);
							logger.debug("Duplicate action : update -- Updated:" + f.getPath());
						} catch (SQLException e1) {

							// The failure message reports the update error e1, not the insert
							// error that led to the update.
							ImportFileStatus status1 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
									e1.getErrorCode() + ":" + e1.getMessage());
							failedFileInfo.add(status1);
							logger.debug("Duplicate action : update -- Failed to update:" + f.getPath());

						}
						break;
					/*
					 * By default, skip the duplicate record.
					 */
					default:
						ImportFileStatus status2 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(status2);
						logger.debug("Duplicate action : default action(skip) -- error message=" + e.getMessage());
						break;

					}
				} else {

					// Any other SQL error code fails only this file, and the walk goes on.
					ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
							e.getErrorCode() + ":" + e.getMessage());
					failedFileInfo.add(status);
				}

			} catch (InstantiationException e) {

				// Driver-loading errors can come from the getConnection call above when the shared
				// statement had to be recreated; they fail only the current file.
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IllegalAccessException e) {

				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (ClassNotFoundException e) {
			
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IOException e) {
				
				// An IOException, for instance from getCanonicalPath, fails only this file.
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IllegalFileException e) {
				// the file is skipped without being recorded.
			}
		}
		
		logger.debug("---EXIT:[DbControl][recursiveFileImport]");
	}
	/**
	 * return true if file pass the filter.
	 * 
	 * @param filename
	 * @param filter
	 * @param matchPattern
	 * @return boolean
	 */
	public static boolean FilterFileName(String filename,String filter,String matchPattern){
		
		// Both the filter and the name lose their last extension, the filter is split on '*', and
		// each non-empty part is tested against the name in the chosen mode. E.g. filter
		// obj*2010.fits gives parts obj and 2010; in starts-with mode the name obj_a.fit becomes
		// obj_a and is accepted on obj. A null or empty filter accepts every name.
		if(filter == null || filter.equals("")){
			return true;
		}else {
			String filterName = "";
			
			// index > 0 keeps a leading dot, so a filter such as .fits is used whole as the name
			// part; file names are cut by the same rule below.
			int index = filter.lastIndexOf(".");
			if(index > 0){
				filterName = filter.substring(0, index);
				
			}else {
				filterName = filter;
			}
			// split drops trailing empty strings, so abc* gives the single part abc, and a filter
			// made only of stars gives no parts at all.
			String[] parts = filterName.split("\\*");
			// The name is cut by the same rule, so the parts are compared without its extension.
			index = filename.lastIndexOf(".");
			if(index > 0){
				filename = filename.substring(0, index);
			}
			boolean addfile = true;
			boolean isnotcontains = false;
			if(parts != null && parts.length > 0){
				
				for(int j=0;j<parts.length;j++){
					// a leading or doubled '*' gives an empty part, which every name would match
					if(parts[j].equals("")){
						continue;
					}
					// matchPattern is compared with the first five REG_MATCH_PATTERNS entries; a
					// value equal to none of them matches no part, so the method returns false for
					// any non-empty filter.
					if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[0])){
						if (filename.contains(parts[j])){
							return true;
						}
					}else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[1])){
						if (filename.startsWith(parts[j])){
							return true;
						}
					}else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[2])){
						if (filename.endsWith(parts[j])){
							return true;
						}
					}else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[3])){
						// The exclude mode rejects the file if it contains any part. The other
						// modes accept on the first matching part.
						isnotcontains = true;
						if (filename.contains(parts[j])){
							addfile = false;
						}
						
					}else if(matchPattern.equals(SystemConstant.REG_MATCH_PATTERNS[4])){
						if (filename.equals(parts[j])){
							return true;
						}
					}
	
				}
				
			}
			// Outside the exclude mode, reaching here means no part matched, so the name is
			// rejected; a filter of only stars rejects every name in every mode. In exclude mode,
			// filter tmp*bak rejects obj_tmp.fits and accepts obj.fits.
			if(isnotcontains) {
				return addfile;
			}else {
				return false;
			}
			
		}

	}

	/**
	 * An inner recursive file import method.
	 * 
	 * @param info
	 * @param f
	 * @param filter
	 * @param duplicateMethodType
	 * @param successFileInfo
	 * @param failedFileInfo
	 * @param filterFileName
	 * @param matchPattern
	 * @throws IllegalPathException
	 * @throws DuplicateRecordException
	 */
	private static void recursiveFileImport(DBConnectionInfo info, File f, String filter, int duplicateMethodType,
			ArrayList successFileInfo, ArrayList failedFileInfo,String filterFileName,String matchPattern) throws IllegalPathException, DuplicateRecordException {

		// Same walk as the six-argument version, except that FilterFileName is applied to the bare
		// file name as a second check after the path pattern.
		logger.debug("---ENTER:[DbControl][recursiveFileImport],the file is:" + f + "--\n");
		logger.debug("f.exists()=" + f.exists() + "; f.isDirectory()=" + f.isDirectory() + "; f.isFile()=" + f.isFile());
		if (f.isDirectory()) {
			File[] files = f.listFiles();
			// a directory that cannot be read is reported as failed, and the walk goes on
			if (files == null) {
				failedFileInfo.add(new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, "The directory cannot be read."));
				return;
			}
			for (int i = 0; i < files.length; i++) {
				recursiveFileImport(info, files[i], filter, duplicateMethodType, successFileInfo, failedFileInfo,filterFileName,matchPattern);
			}
		} else if (f.isFile()) {

			Hashtable htable = new Hashtable();
			try {
				String fullPath = f.getCanonicalPath().replace('\\', '/');
				// The file must import from the sub dir of the basedir.
				String basedir = PathConfHelper.getAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR);
				if (fullPath.indexOf(basedir) != 0) {
					throw new IllegalPathException();

				}

				// f.getName() is passed, not the full path, so the name filter never sees
				// directory names or the extension-free path.
				if (Utils.checkFileNamePattern(fullPath, filter) && FilterFileName(f.getName(),filterFileName,matchPattern)) {
					logger.debug("The file passed pattern check.");
					htable = GenericHeadAnalysis.getFitsHeadHT(fullPath);
					String relativePath = fullPath.substring(fullPath.indexOf(basedir) + basedir.length());
					htable.put("path", relativePath);
					String sql = composeInsertSQL(info.getTableName(), htable, info);
					logger.debug("Composed sql is:---" + sql);

					// make sure theStatement won't be null.
					if (theStatement == null) {
						logger.debug("--null statement here!!!");
						theStatement = getConnection(info).createStatement();
					}

					theStatement.executeUpdate(sql);

					// if the update succeeded, then add the successful
					// operation into the list.
					ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_SUCCESS_MSG,
							SystemConstant.MSG_IMPORT_SUCCESS);
					successFileInfo.add(status);
				}
			} catch (IllegalPathException e) {
				String msg = "";
				if (e != null && e.getMessage() != null) {
					msg = e.getMessage();
				} else {
					msg = "IllegalPathException: File may be not under the base directory.";
				}
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, msg);
				failedFileInfo.add(status);
			} catch (SQLException e) {

				// 1062: MySQL duplicate entry.
				if (e.getErrorCode() == 1062) {
					switch (duplicateMethodType) {
					// Clear old index and re-archive.
					case SystemConstant.DB_ACTION_DUPLICATE_CLEARTABLE:
						logger.debug("Duplicate action : clear table -- begin to throw exception back.");
						ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(status);
						// No frame of the recursion catches DuplicateRecordException, so throwing
						// here stops the walk of every remaining file and directory.
						throw new DuplicateRecordException();

						// Skip the file (repeat entry).
					case SystemConstant.DB_ACTION_DUPLICATE_SKIP:
						ImportFileStatus tempStatus = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(tempStatus);
						logger.debug("Duplicate action : skip -- record failed file and skip:" + f.getPath());
						break;
					// Update old record with new header information.
					case SystemConstant.DB_ACTION_DUPLICATE_UPDATE:
						try {
							doUpdateDuplicate(theStatement, info, htable);
							ImportFileStatus status1 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_UPDATE_SUCCESS,
									SystemConstant.MSG_UPDATE_SUCCESS);
							successFileInfo.add(status1);
							logger.debug("Duplicate action : update -- Updated:" + f.getPath());
						} catch (SQLException e1) {

							ImportFileStatus status1 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
									e1.getErrorCode() + ":" + e1.getMessage());
							failedFileInfo.add(status1);
							logger.debug("Duplicate action : update -- Failed to update:" + f.getPath());

						}
						break;
					/*
					 * By default, skip the duplicate record.
					 */
					default:
						ImportFileStatus status2 = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
								e.getErrorCode() + ":" + e.getMessage());
						failedFileInfo.add(status2);
						logger.debug("Duplicate action : default action(skip) -- error message=" + e.getMessage());
						break;

					}
				} else {

					ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG,
							e.getErrorCode() + ":" + e.getMessage());
					failedFileInfo.add(status);
				}

			} catch (InstantiationException e) {

				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IllegalAccessException e) {

				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (ClassNotFoundException e) {
			
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IOException e) {
				
				ImportFileStatus status = new ImportFileStatus(f.getPath(), SystemConstant.MSG_IMPORT_FAIL_MSG, e.getMessage());
				failedFileInfo.add(status);
			} catch (IllegalFileException e) {
				// the file is skipped without being recorded.
			}
		}
		
		logger.debug("---EXIT:[DbControl][recursiveFileImport]");
	}

	private static void doUpdateDuplicate(Statement theStatement, DBConnectionInfo info, Hashtable headerHt) throws SQLException {

		// During an import the statement passed in is the shared one; any SQLException from the
		// update goes to the caller, which records it as the file's failure.
		String updateSql = DbControl.composeUpdateSql(info, headerHt);
		theStatement.execute(updateSql);

	}

	/**
	 * Compose the updating sql for duplicate fits head information.
	 * 
	 * @param info
	 * @param headerHt
	 * @return
	 */
	private static String composeUpdateSql(DBConnectionInfo info, Hashtable headerHt) {
		// Every header entry except record_Id becomes `key`='value', joined by commas in Hashtable
		// order, and the row is chosen by its path, e.g. path=/a.fits and OBJECT=M31 give update t
		// set `path`='/a.fits',`OBJECT`='M31' where `path`='/a.fits'. Quoting uses MySQL rules for
		// both names and values.
		StringBuffer newValueString = new StringBuffer();
		StringBuffer sql = new StringBuffer();

		Iterator it = headerHt.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();

			// 'id' is unique so it shouldn't be included.
			if (!key.equalsIgnoreCase("record_Id")) {
				newValueString.append(quoteMySqlIdentifier(key)).append("=");
				newValueString.append(quoteMySqlString((String) entry.getValue())).append(",");
			}

		}

		sql.append("update ").append(info.getTableName()).append(" set ");
		// The last character is the comma added after the final pair, so it is cut here.
		sql.append(newValueString.substring(0, newValueString.length() - 1));
		sql.append(" where `").append("path").append("`=");
		sql.append(quoteMySqlString(String.valueOf(headerHt.get("path")))).append("; ");

		logger.debug("update sql=" + sql);

		return sql.toString();
	}

	/**
	 * clearing the index data for re-archiving.
	 * 
	 * @param info
	 * @param theStatement
	 * @throws SQLException
	 */
	private static void doClearToRearchive(DBConnectionInfo info, Statement theStatement) throws SQLException {
		// TRUNCATE removes every row of the table before any file of the import is inserted.
		String sql = "truncate table " + info.getTableName();
		theStatement.execute(sql);
		logger.debug(" truncated table:" + info.getTableName());

	}

	/**
	 * compose sql for insertion into db table.
	 * 
	 * @param tableName
	 * @param ht
	 * @param info
	 * @return sql - String
	 */
	private static String composeInsertSQL(String tableName, Hashtable ht, DBConnectionInfo info) {
		// Null is returned for a null table name or an empty header table. Otherwise one pass over
		// the entries fills both the column list and the value list, so the n-th column always
		// lines up with the n-th value whatever order the Hashtable gives.
		if (tableName == null) {
			logger.debug("--[DbControl][composeInsertSQL]--tableName is null!");
			return null;
		}
		if (ht == null || ht.size() == 0) {
			logger.debug("--[DbControl][composeInsertSQL]--filehead is null!");
			return null;
		}
		StringBuffer columnString = new StringBuffer();
		StringBuffer valueString = new StringBuffer();
		StringBuffer sql = new StringBuffer();

		Iterator it = ht.entrySet().iterator();

		// Only MySQL and SQL Server types fill the two buffers.
		if (info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();

				// E.g. key OBJECT with value it's gives column `OBJECT` and value 'it''s'.
				columnString.append(quoteMySqlIdentifier(key)).append(",");
				valueString.append(quoteMySqlString(value)).append(",");

			}
		} else if (info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {

			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				// SQL Server values only have single quotes doubled; backslashes stay as they are,
				// unlike the MySQL branch.
				String value = ((String) entry.getValue()).replaceAll("'", "''");
				// Column names containing '-' or starting with a digit
				// must be bracketed for SQL Server.
				if (key.contains("-") || startsWithDigit(key) || !key.matches("\\w+")) {
					key = quoteSqlServerIdentifier(key);
				}

				columnString.append(key).append(",");
				valueString.append("'").append(value).append("',");
			}
		}

		// Each buffer ends with a comma, which substring drops; entries path=/a.fits and NAXIS=2
		// give insert into t (`path`,`NAXIS`) values ('/a.fits','2'), with every value written as
		// a string literal.
		sql.append("insert into ").append(tableName).append(" (");
		sql.append(columnString.substring(0, columnString.length() - 1));
		sql.append(") values (");
		sql.append(valueString.substring(0, valueString.length() - 1));
		sql.append(")");

		return sql.toString();
	}

	/**
	 * query for records within the ArrayList colList for column name and recordList for record values.
	 * 
	 * @param connInfo
	 * @param colList
	 * @param recordList
	 * @return void
	 */
	public static void queryTableRecords(DBConnectionInfo connInfo, int start, int rows, ArrayList colList, ArrayList recordList)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, InstantiationException {

		// Fills colList with column names and recordList with one Hashtable per row for a page of
		// rows starting at the zero-based offset start. Each row maps the 1-based column position
		// as a string, such as "1" and "2", to its value, with SQL NULL stored as an empty string
		// because Hashtable rejects null values.
		Statement theQueryStatement = null;
		ResultSet rs = null;

		String sql = "";
		Hashtable record = null;

		logger.debug("--------[DbControl][queryTableRecords]--in");
		try {

			getConnection(connInfo);
			logger.debug("----Got connection.Begin to execute sql");
			theQueryStatement = getConnection(connInfo).createStatement();

			sql = "use " + connInfo.getDatabase();
			theQueryStatement.executeUpdate(sql);

			String firstColumn = "";
			if (connInfo.getDbType() == SystemConstant.DB_TYPE_SQLSERVER) {
				// For SQL Server the first row returned from INFORMATION_SCHEMA.COLUMNS names the
				// column used as the paging key; if no row comes back, firstColumn stays empty.
				sql = "SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS " + " WHERE TABLE_NAME='" + connInfo.getTableName() + "'";

				rs = theQueryStatement.executeQuery(sql);
				if (rs.next()) {
					firstColumn = rs.getString("COLUMN_NAME");
				}
			}

			switch (connInfo.getDbType()) {
			case SystemConstant.DB_TYPE_MYSQL:
				// MySQL LIMIT start,rows skips exactly start rows, e.g. start 45 and rows 20
				// return rows 46 to 65; unknown types use the same form.
				sql = "select * from " + connInfo.getTableName() + " limit " + start + "," + rows;
				break;

			case SystemConstant.DB_TYPE_SQLSERVER:
				// SQL Server paging skips the first rows*(start/rows) key values and takes the
				// next rows, with the table qualified by the user name. E.g. start 45 and rows 20
				// give start/rows 2, so 40 are skipped and the page begins at row 41 rather than
				// 46; rows of 0 throws ArithmeticException.
				sql = "select top " + rows + " * from " + connInfo.getUserName() + "." + connInfo.getTableName()
						+ " where (" + firstColumn + " NOT IN (SELECT TOP " + (rows * (start / rows)) + " "
						+ firstColumn + "  FROM " + connInfo.getUserName() + "." + connInfo.getTableName() + "))";
				break;
			default:
				sql = "select * from " + connInfo.getTableName() + " limit " + start + "," + rows;
				break;
			}

			rs = theQueryStatement.executeQuery(sql);

			String colName = "";

			ResultSetMetaData rsmd;
			try {
				rsmd = rs.getMetaData();
				// Column names come from the metadata before any row is read, so colList is filled
				// even when the page is empty.
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					colName = rsmd.getColumnName(i);
					colList.add(colName);

				}
			} catch (SQLException e) {
				throw new SQLException(e.getMessage());
			}

			while (rs.next()) {
				record = new Hashtable();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					colName = rsmd.getColumnName(i);
					// Values are fetched by column label; if two columns share a label, getObject
					// returns the first such column for both positions.
					Object value = rs.getObject(colName);
					record.put(i + "", (value == null ? "" : value));

				}
				recordList.add(record);
			}

		} finally {
			closeAll();
		}
		return;

	}

	public static void queryTableRecords(DBConnectionInfo connInfo, int start, int rows, ArrayList recordList)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, InstantiationException {

		// Same paging as the five-argument version without collecting column names, with the same
		// zero-based start and "1".."n" row keys.
		Statement theQueryStatement = null;
		ResultSet rs = null;
		String sql = "";

		Hashtable record = null;

		logger.debug("--------[DbControl][queryTableRecords]--in");
		try {

			getConnection(connInfo);
			logger.debug("----Got connection.Begin to execute sql");
			theQueryStatement = getConnection(connInfo).createStatement();

			sql = "use " + connInfo.getDatabase();
			theQueryStatement.executeUpdate(sql);

			switch (connInfo.getDbType()) {
			case SystemConstant.DB_TYPE_MYSQL:
				sql = "select * from " + connInfo.getTableName() + " limit " + start + "," + rows;
				break;

			case SystemConstant.DB_TYPE_SQLSERVER:
				// Here SQL Server paging is keyed on record_Id, the identity column that
				// composeCreateTableSQL creates, instead of a column looked up at run time.
				sql = "select top " + rows + " * from " + connInfo.getUserName() + "." + connInfo.getTableName()
						+ " where (record_Id NOT IN (SELECT TOP " + (rows * (start / rows)) + "  record_Id FROM " + connInfo.getUserName()
						+ "." + connInfo.getTableName() + "))";
				break;
			default:
				sql = "select * from " + connInfo.getTableName() + " limit " + start + "," + rows;
				break;
			}

			rs = theQueryStatement.executeQuery(sql);

			String colName = "";

			ResultSetMetaData rsmd;
			try {
				rsmd = rs.getMetaData();

			} catch (SQLException e) {
				throw new SQLException(e.getMessage());
			}

			while (rs.next()) {
				record = new Hashtable();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					colName = rsmd.getColumnName(i);
					Object value = rs.getObject(colName);
					record.put(i + "", (value == null ? "" : value));

				}
				recordList.add(record);
			}

		} finally {
			closeAll();
		}
		return;

	}

	/**
	 * Runs select * over the whole table, reads every row into a local list with values taken by
	 * position, and returns the column names from the metadata.
	 */
	public static ArrayList queryTableRecords(DBConnectionInfo connInfo) throws ClassNotFoundException, InstantiationException,
			IllegalAccessException, SQLException, InstantiationException {

		Statement theQueryStatement = null;
		ResultSet rs = null;
		ArrayList colList = new ArrayList();
		ArrayList recordList = new ArrayList();
		Hashtable record = null;

		String sql = "";

		logger.debug("--------[DbControl][queryTableRecords]--in");
		try {

			getConnection(connInfo);
			logger.debug("----Got connection.Begin to execute sql");
			theQueryStatement = getConnection(connInfo).createStatement();

			sql = "use" + " " + connInfo.getDatabase();
			theQueryStatement.executeUpdate(sql);
			sql = "select * from " + connInfo.getTableName();

			rs = theQueryStatement.executeQuery(sql);

			String colName = "";

			ResultSetMetaData rsmd;
			try {
				rsmd = rs.getMetaData();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					colName = rsmd.getColumnName(i);
					colList.add(colName);

				}
			} catch (SQLException e) {
				throw new SQLException(e.getMessage());
			}

			while (rs.next()) {
				record = new Hashtable();
				for (int i = 1; i <= rsmd.getColumnCount(); i++) {
					record.put(i + "", (rs.getObject(i) == null ? "" : rs.getObject(i)));
				}
				recordList.add(record);
			}

		} finally {
			closeAll();
		}
		return colList;

	}

	/**
	 * get Colums' name.
	 * 
	 * @param rs
	 * @return List - String Array.
	 * @throws SQLException
	 */
	public static List getTableColumnName(ResultSet rs) throws SQLException {
		// Names are read from the result set's metadata by 1-based position without moving the
		// cursor; a SQLException is rethrown with only its message.
		List colList = new ArrayList();
		String colName = "";

		ResultSetMetaData rsmd;
		try {
			rsmd = rs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				colName = rsmd.getColumnName(i);
				colList.add(colName);

			}
			return colList;
		} catch (SQLException e) {
			throw new SQLException(e.getMessage());
		}

	}

	/**
	 * res Set to record list.
	 * 
	 * @param rs
	 * @return List<Hashtable>.
	 * @throws SQLException
	 */
	public static List resultSetToRecordList(ResultSet rs) throws SQLException {

		// Reads the result set to its end, one Hashtable per row keyed "1" to "n" with nulls
		// stored as empty strings; a null result set gives an empty list, and closing rs is left
		// to the caller.
		List recordList = new ArrayList();
		if (rs != null) {

			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();

			while (rs.next()) {
				Hashtable record = new Hashtable();
				for (int i = 1; i <= columnCount; i++) {

					record.put(i + "", (rs.getObject(i) == null ? "" : rs.getObject(i)));
				}
				recordList.add(record);
			}
			return recordList;
		}

		else {
			return recordList;
		}

	}

	/**
	 * get default column setting - "ID" and "Path".
	 * 
	 * @return List - TableColumnBean
	 */
	public static List getDefaultColumnEntryList() {
		// Describes the two columns composeCreateTableSQL always creates, record_Id as bigint and
		// path as text, with lengths and comments from SystemConstant; a new list is built on
		// every call.
		List defaultColumnList = new ArrayList();
		TableColumnBean tcbId = new TableColumnBean();
		tcbId.setColumnName("record_Id");
		tcbId.setType("bigint");
		tcbId.setLength(SystemConstant.DB_COLUMNLENGTH_RECORDID);
		tcbId.setComment(SystemConstant.MSG_UI_TABLEVIEW_COLUMNCOMMENT_ID);

		defaultColumnList.add(tcbId);

		TableColumnBean tcbPath = new TableColumnBean();
		tcbPath.setColumnName("path");
		tcbPath.setType("text");
		tcbPath.setLength(SystemConstant.DB_COLUMNLENGTH_RELATIVEPATH);
		tcbPath.setComment(SystemConstant.MSG_UI_TABLEVIEW_COLUMNCOMMENT_PATH);

		defaultColumnList.add(tcbPath);

		return defaultColumnList;

	}

	public static int queryTotalCount(DBConnectionInfo connInfo) throws SQLException, ClassNotFoundException, InstantiationException,
			IllegalAccessException {
		// Returns the count(*) value, or 0 if the query gives no row; the connection is closed in
		// finally and any SQL error reaches the caller.
		Statement theQueryStatement = null;
		ResultSet rs = null;
		String sql = "";
		int count = 0;
		try {

			getConnection(connInfo);
			logger.debug("----Got connection.Begin to execute sql");
			theQueryStatement = getConnection(connInfo).createStatement();

			sql = "use" + " " + connInfo.getDatabase();
			theQueryStatement.executeUpdate(sql);
			sql = "select count(*) from " + connInfo.getTableName();

			rs = theQueryStatement.executeQuery(sql);

			if (rs.next()) {
				count = rs.getInt(1);
			}
		} finally {
			closeAll();
		}
		return count;
	}

}
