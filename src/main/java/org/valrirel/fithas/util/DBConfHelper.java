/*
 * Reads and writes database connection settings kept in one properties file, through a Config
 * loaded on first use and shared by all the static methods. getDefaultDBConnInfo fills a
 * DBConnectionInfo from the MySQL keys only. saveAttribute copies a DBConnectionInfo's fields into
 * the keys for its database type and rewrites the file.
 */
package org.valrirel.fithas.util;

import java.io.IOException;

import org.valrirel.fithas.dbsupport.DBConnectionInfo;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;

public class DBConfHelper {
	static Logger logger = new Logger(DBConfHelper.class.getName());
	
	private static Config config =  null;
	
	public static Config getDBConf() throws IOException {
		if ( config == null ) {
			config =  new Config(SystemConstant.PROPFILE_CONFIG_DB);
		}
		return config;
	}
	
	public static String getAttribute( String key ) throws IOException {
		if (config == null ) {
			getDBConf();
		}
		return config.getAttribute(key);
	}
	
	/**
	 * Defaults to the MySQL type, the only one that yields a filled object.
	 */
	private static DBConnectionInfo getDefaultDBConnInfo() throws IOException {
		return getDefaultDBConnInfo( SystemConstant.DB_TYPE_MYSQL );
	}
	
	/**
	 * Each getAttribute call returns "" for a missing key, so absent settings become empty
	 * strings. The driver key is read here, but saveAttribute does not write it, so it keeps the
	 * value the file already has.
	 */
	private static DBConnectionInfo getDefaultDBConnInfo(int dbType) throws IOException {
		if ( config == null ) {
			getDBConf();
		}
		DBConnectionInfo info = null;
		if ( dbType == SystemConstant.DB_TYPE_MYSQL) {
			info = new DBConnectionInfo();
			info.setDriver( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DRIVER));
			info.setServer( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_SERVER));
			info.setPort( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PORT));
			info.setDatabase( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DATABASE));
			info.setUserName( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_USERNAME));
			info.setPassword( getAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PASSWORD));
		} else if ( dbType == SystemConstant.DB_TYPE_ORACLE) {
			logger.debug("Unsupport database type!");
		} else if ( dbType == SystemConstant.DB_TYPE_SQLSERVER) {
			logger.debug("Unsupport database type!");
		}
		return info;
	}
	
	/**
	 * The Config is loaded before the null check, so a null info still triggers the first load
	 * before NotSpecifiedInfoException is thrown, and nothing is changed or written.
	 */
	public static void saveAttribute( DBConnectionInfo info ) throws IOException, NotSpecifiedInfoException {
		if ( config == null ) {
			getDBConf();
		}
		if ( info == null ) {
			throw new NotSpecifiedInfoException();
		}
		// The three type checks are independent; a type matching none of them changes no key, yet
		// the file is still rewritten below. Properties.setProperty rejects null, so a null field
		// throws NullPointerException and nothing is written.
		if ( info.getDbType() == SystemConstant.DB_TYPE_MYSQL) {
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_SERVER, info.getServer());
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PORT, info.getPort());
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_USERNAME, info.getUserName());
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_PASSWORD, info.getPassword());
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_MYSQL_DATABASE, info.getDatabase());
		}
		
		if ( info.getDbType() == SystemConstant.DB_TYPE_ORACLE ) {
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_ORACLE_SERVER, info.getServer() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_ORACLE_PORT, info.getPort() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_ORACLE_USERNAME, info.getUserName() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_ORACLE_PASSWORD, info.getPassword() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_ORACLE_DATABASE, info.getDatabase() );
		}
		
		if ( info.getDbType() == SystemConstant.DB_TYPE_SQLSERVER ) {
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_SQL_SERVER, info.getServer() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_SQL_PORT, info.getPort() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_SQL_USERNAME, info.getUserName() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_SQL_PASSWORD, info.getPassword() );
			config.setAttribute( SystemConstant.CONFIG_DB_PROPKEY_SQL_DATABASE, info.getDatabase() );
		}
		
		// Writes every key in the Config, not just the ones set here, replacing the file with the
		// DB comment header.
		config.writeConf(SystemConstant.PROPFILE_CONFIG_DB, SystemConstant.CONFIG_DB_PROPFILE_COMMENT );
	}
	
	public static void main(String[] args) {
		try {
			Config conf = DBConfHelper.getDBConf();
			conf.print();
			DBConnectionInfo info = DBConfHelper.getDefaultDBConnInfo();
			info.print();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
