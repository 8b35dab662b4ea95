/*
 * Wraps a java.util.Properties that is loaded from a properties file, edited in memory, and
 * written back. The file constructor reads every pair at once. getAttribute and setAttribute work
 * on the in-memory copy, and nothing reaches disk until writeConf replaces the whole file. The
 * no-argument constructor leaves prop null until setProp supplies one, so the other methods need
 * one of the two first.
 */
package org.valrirel.fithas.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

public class Config {
	static Logger logger = new Logger(Config.class.getName());
	Properties prop;
	
	public Config() {	}
	
	public Config( String propFileName ) throws IOException {
		InputStream is = null;
		try {
			logger.debug( "***[Config] constructor : construct from file: " + propFileName +" ***");
			is = new FileInputStream( propFileName );
			
			prop = new Properties();
			prop.load( is );
		} finally {
			// The stream is closed even when load fails; when the file cannot be opened, is stays
			// null and the exception passes up.
			if ( is != null) is.close();
		}
	}
	
	public void writeConf( String propFileName ) throws IOException {
		writeConf( propFileName, "");
	}
	
	public void writeConf( String propFileName, String propFileCommentHead ) throws IOException {
		FileOutputStream fos = null;
		try {
			logger.debug( "***[Config][writeConf] : write to file: " + propFileName +" ***");
			fos = new FileOutputStream( new File( propFileName ), false ); //overwrite
			// A null header is stored as "", so Properties.store still receives a non-null
			// comment.
			if ( propFileCommentHead == null ) { //there is no comment header 
				prop.store(fos, "");
			} else {
				prop.store(fos, propFileCommentHead);
			}
		} catch ( IOException e ) {
			// Rethrows as a new IOException that carries only the original message.
			throw new IOException( e.getMessage() );
		} finally {
			if ( fos != null) fos.close();
		}
	}
	
	public void print() {
		// Keys come in the order of the underlying Hashtable, not file order. Logger.debug prints
		// nothing, so only the key = value lines appear.
		Enumeration keys = prop.keys();
		logger.debug( "*******[Config][printConf] start ***********");
		while (keys.hasMoreElements()) {
			String key = ( String ) keys.nextElement();
			System.out.println( key + " = " + prop.getProperty(key) );
		}
		logger.debug( "*******[Config][printConf] end ***********");
	} 
	
	public void list() {
		prop.list(System.out);
	}
	
	public String getAttribute(String name) {
		// A missing key gives "" instead of null.
		return prop.getProperty(name, "");
	}
	
	public void setAttribute(String name, String value) {
		prop.setProperty(name, value);
	}
	
	public int getSize() {
		return prop.size();
	}
	
	public Enumeration getAllKeys() {
		return prop.keys();
	}
	
	/**
	 * Returns the live Properties object, so changes made through it show up in this Config and in
	 * the next writeConf.
	 */
	public Properties getProp() {
		return prop;
	}

	public void setProp(Properties prop) {
		this.prop = prop;
	}
	
	public static void main(String[] args) {
		try {
			String userDir = System.getProperty("user.dir");
			System.out.println(userDir);
			Config conf = new Config( "SystemPath.properties" );
			conf.print();
			
			conf.setAttribute("data.path.basedir", "E:/projects/BATC_FITHAS/data");
			conf.print();
			conf.writeConf("SystemPath.properties");
			conf.print();
			
			Config conf2 = new Config( "SystemPath.properties" );
			conf2.print();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
