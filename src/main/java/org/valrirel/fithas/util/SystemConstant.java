/*
 * Holds shared constants for the rest of the program: MySQL column names, types and lengths,
 * action codes for duplicate rows, database type codes with driver names and ports, properties
 * file paths and keys, file-selection and sample-combination codes, and regex pieces for file-name
 * filters. Many of these are static but not final, so any class can reassign them at runtime.
 */
package org.valrirel.fithas.util;

public class SystemConstant {

	public static final String UI_BACKGROUND_FILE = "icons/bg.jpg";

	/**
	 * The record id column pairs with the bigint type and a length of 20 below, and the path
	 * column pairs with text and an unknown length.
	 */
	public static final String DB_COLUMNNAME_RECORDID_MYSQL = "record_Id";
	public static final String DB_COLUMNNAME_RELATIVEPATH_MYSQL = "path";

	public static final String DB_DATATYPE_MYSQL_STRING = "varchar";
	public static final String DB_DATATYPE_MYSQL_LONGSTRING = "text";
	public static final String DB_DATATYPE_MYSQL_VLONGSTRING = "mediumtext";
	public static final String DB_DATATYPE_MYSQL_RECORDID = "bigint";
	public static final String DB_DATATYPE_MYSQL_RELATIVEPATH = "text";
	public static final String DB_DATATYPE_MYSQL_COMMENT = "text";
	public static final String DB_DATATYPE_MYSQL_NORMAL = "text";

	public static final int DB_COLUMNLENGTH_BIGINT = 20;
	public static final int DB_COLUMNLENGTH_VARCHAR_SHORT = 80;
	public static final int DB_COLUMNLENGTH_VARCHAR_LONG = 255;
	public static final int DB_COLUMNLENGTH_TEXT_SHORT = 255;
	public static final int DB_COLUMNLENGTH_TEXT_LONG = 65535;

	/**
	 * A length of 0 means no length is given for the column; the relative path, comment and normal
	 * columns all use it.
	 */
	public static final int DB_COLUMNLENGTH_UNKNOWN = 0;
	public static final int DB_COLUMNLENGTH_RECORDID = DB_COLUMNLENGTH_BIGINT;
	public static final int DB_COLUMNLENGTH_RELATIVEPATH = DB_COLUMNLENGTH_UNKNOWN;
	public static final int DB_COLUMNLENGTH_COMMENT = DB_COLUMNLENGTH_UNKNOWN;
	public static final int DB_COLUMNLENGTH_NORMAL = DB_COLUMNLENGTH_UNKNOWN;
	/**
	 * Unique key columns use 255, the same length as a long varchar.
	 */
	public static final int DB_COLUMNLENGTH_UNIQUEKEY = DB_COLUMNLENGTH_VARCHAR_LONG;

	/**
	 * Three codes, 0 to 2, choose what happens to rows already in the table: clear it, skip them
	 * or update them.
	 */
	public static final int DB_ACTION_DUPLICATE_CLEARTABLE = 0;
	public static final int DB_ACTION_DUPLICATE_SKIP = 1;
	public static final int DB_ACTION_DUPLICATE_UPDATE = 2;

	/**
	 * The type codes 0, 1 and 2 match the db.oracle.type=1 and db.sqlserver.type=2 examples in
	 * CONFIG_DB_PROPFILE_COMMENT.
	 */
	public static final int DB_TYPE_MYSQL = 0;
	public static String DB_DEFAULT_DRIVER_MYSQL = "com.mysql.jdbc.Driver";
	/**
	 * Begins with '?', so it goes at the end of a connection URL as its query part.
	 */
	public static String DB_CONN_ENCODING_UTF8 = "?useUnicode=true&CharacterEncoding=utf8";
	public static String DB_CONN_DEFAULT_SERVER_MYSQL = "localhost";

	public static final int DB_TYPE_ORACLE = 1;
	public static String DB_DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";
	public static String DB_DEFAULT_PORT_ORACLE = "1521";

	public static final int DB_TYPE_SQLSERVER = 2;
	public static String DB_DRIVER_SQLSERVER = "com.microsoft.jdbc.sqlserver.SQLServerDriver";
	public static String DB_DEFAULT_PORT_SQLSERVER = "1433";

	public static String PROPFILE_CONFIG_PATH = "conf/SystemPath.properties";
	public static String PROPFILE_CONFIG_DB = "conf/DBSetting.properties";
	public static String PROPFILE_MSG_UI = "lang/UIMessage.properties";
	public static String PROPFILE_LOG = "conf/log4j.properties";
	public static String PROJECT_DISTRIBUTE_JARFILE = "FitHAS.jar";

	/**
	 * Key for the base data directory; PathConfHelper.saveAttribute(String) writes its value under
	 * this key.
	 */
	public static String CONFIG_PATH_PROPFILE_KEY_BASEDIR = "data.path.basedir";

	public static String CONFIG_DB_PROPKEY_MYSQL_TYPE = "db.mysql.type";
	public static String CONFIG_DB_PROPKEY_MYSQL_DRIVER = "db.mysql.driver";
	public static String CONFIG_DB_PROPKEY_MYSQL_PORT = "db.mysql.port.default";
	public static String CONFIG_DB_PROPKEY_MYSQL_USERNAME = "db.mysql.username.default";
	public static String CONFIG_DB_PROPKEY_MYSQL_PASSWORD = "db.mysql.password.default";
	public static String CONFIG_DB_PROPKEY_MYSQL_SERVER = "db.mysql.server.default";
	public static String CONFIG_DB_PROPKEY_MYSQL_DATABASE = "db.mysql.database.default";

	public static String CONFIG_DB_PROPKEY_ORACLE_TYPE = "db.oracle.type";
	public static String CONFIG_DB_PROPKEY_ORACLE_DRIVER = "db.oracle.driver";
	public static String CONFIG_DB_PROPKEY_ORACLE_PORT = "db.oracle.port.default";
	public static String CONFIG_DB_PROPKEY_ORACLE_USERNAME = "db.oracle.username.default";
	public static String CONFIG_DB_PROPKEY_ORACLE_PASSWORD = "db.oracle.password.default";
	public static String CONFIG_DB_PROPKEY_ORACLE_SERVER = "db.oracle.server.default";
	/**
	 * The Oracle and SQL Server database keys are the same string, so one property value serves
	 * both.
	 */
	public static String CONFIG_DB_PROPKEY_ORACLE_DATABASE = "db.common.database.default.name";

	public static String CONFIG_DB_PROPKEY_SQL_TYPE = "db.sqlserver.type";
	public static String CONFIG_DB_PROPKEY_SQL_DRIVER = "db.sqlserver.driver";
	public static String CONFIG_DB_PROPKEY_SQL_PORT = "db.sqlserver.port.default";
	public static String CONFIG_DB_PROPKEY_SQL_USERNAME = "db.sqlserver.username.default";
	public static String CONFIG_DB_PROPKEY_SQL_PASSWORD = "db.sqlserver.password.default";
	public static String CONFIG_DB_PROPKEY_SQL_SERVER = "db.sqlserver.server.default";
	public static String CONFIG_DB_PROPKEY_SQL_DATABASE = "db.common.database.default.name";


	/**
	 * PathConfHelper writes this as the header comment each time it saves the path file.
	 */
	public static String CONFIG_PATH_PROPFILE_COMMENT = "Basedir for datafile, DO NOT end with '/' in windows.  e.g: data.path.basedir = E:/data  ";
	/**
	 * Each embedded line break is followed by '#', so every line of the header reads as a comment
	 * in the properties file.
	 */
	public static String CONFIG_DB_PROPFILE_COMMENT = "Default database setting. \n#e.g: db.oracle.type=1 \n#\t db.oracle.driver=oracle.jdbc.driver.OracleDriver \n#\t db.oracle.server.default=localhost \n#\t db.oracle.port.default=1521 \n#\t db.sqlserver.type=2 \n#\t db.sqlserver.driver=com.microsoft.jdbc.sqlserver.SQLServerDriver \n#\t db.sqlserver.server.default=localhost\n#\t db.sqlserver.port.default=1433 \n";

	/**
	 * Utils.concatString joins names with this separator by default and falls back to it when
	 * given a null separator.
	 */
	public static String UI_FILE_SEPERATOR = ",";

	/**
	 * File-selection method codes 0 to 3.
	 */
	public static int UI_FILE_METHOD_DIR = 0;
	public static int UI_FILE_METHOD_SINGLEFILE = 1;
	public static int UI_FILE_METHOD_MULTIFILE = 2;
	public static int UI_FILE_METHOD_FILE = 3;

	public static int SAMPLE_UNION = 1;
	public static int SAMPLE_INTERSECT = 0;

	public static String UI_DB_TYPE_NAME_MYSQL = "MySQL";
	public static String UI_DB_TYPE_NAME_ORACLE = "Oracle";
	public static String UI_DB_TYPE_NAME_SQLSERVER = "SQL Server";


	public static String MSG_IMPORT_SUCCESS_MSG = "success";
	public static String MSG_IMPORT_FAIL_MSG = "fail";
	public static String MSG_IMPORT_SUCCESS = "import success.";
	public static String MSG_UPDATE_SUCCESS = "update success.";

	public static String MSG_UI_TABLEVIEW_COLUMNCOMMENT_ID = "Primary key";
	public static String MSG_UI_TABLEVIEW_COLUMNCOMMENT_PATH = "unique key";
	public static String MSG_UI_TABLEVIEW_COLUMNCOMMENT_NORMAL = "";

	/**
	 * Index i of REG_CHARS_COMMENT describes index i of this array; for example index 1 is the
	 * regex \d, described as a digit. Index 0 is empty and pairs with literal text that the user
	 * types.
	 */
	public static String[] REG_CHARS = {
			"",
			"\\d",
			"\\D",
			"\\w",
			"\\W",
			"\\s",
			"\\S",
			"[a-zA-Z]",
			"."
			};
	public static String[] REG_CHARS_COMMENT = {
			"customize literal text...",
			"\\d <-> digit(0-9)",
			"\\D <-> non-digit",
			"\\w <-> word character(letters,digits,etc.)",
			"\\W <-> non-word character",
			"\\s <-> whitespace character(spaces,tabs,line breaks,etc.)",
			"\\S <-> non-whitespace character",
			"[a-zA-Z] <-> letter(a-zA-Z)",
			". <-> any character"
			};
	/**
	 * Parallel to REG_FILENAME_EXTENSION_COMMENT: index 0 allows all four endings, index 1 only
	 * the uncompressed ones and index 2 only the .gz ones. Dots are escaped, and the letters are
	 * upper case, so lower-case names match only when case is ignored, as the (?i) prefix in
	 * Utils.checkFileNamePattern does.
	 */
	public static String[] REG_FILENAME_EXTENSION = {
			"\\.FIT|\\.FITS|\\.FIT\\.GZ|\\.FITS\\.GZ",
			"\\.FIT|\\.FITS",
			"\\.FIT\\.GZ|\\.FITS\\.GZ"
			};

	/**
	 * Five name-matching modes.
	 */
	public static String[] REG_MATCH_PATTERNS = {"CONTAINS","PREFIX","SUFFIX","NOT CONTAINS","EXACT MATCH"};
	public static String[] REG_FILENAME_EXTENSION_COMMENT = {
			"ALL FITS EXTENSION NAMES",
			".FIT, .FITS",
			".FIT.GZ, .FITS.GZ",
		};

	/**
	 * Rows shown on each page when browsing a table.
	 */
	public static int UI_DB_BROWSE_ROWSPERPAGE = 30;

}
