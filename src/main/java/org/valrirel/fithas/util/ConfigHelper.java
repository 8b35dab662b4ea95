/*
 * Holds one Config for the UI message file, loaded on first use and shared by all the static
 * methods. Later calls reuse the same in-memory copy, so a value set with setAttribute is returned
 * by getAttribute at once and reaches disk only through saveConfig.
 */
package org.valrirel.fithas.util;

import java.io.IOException;

import org.apache.log4j.PropertyConfigurator;
import org.valrirel.fithas.exception.NotSpecifiedInfoException;

public class ConfigHelper {
	static Logger logger = new Logger(ConfigHelper.class.getName());

	private static Config config = null;
	
	public static Config getUIMsgConf() throws IOException {
		if ( config == null ) {
			config = new Config( SystemConstant.PROPFILE_MSG_UI );
		}
		return config;
	}
	
	public static String getAttribute( String key ) throws IOException {
		if ( config == null ) { getUIMsgConf(); }
		return config.getAttribute( key );
	}
	
	public static void setAttribute( String key, String value ) throws IOException {
		if ( config == null ) { getUIMsgConf(); }
		config.setAttribute(key, value);
	}
	
	public static void saveConfig() throws IOException, NotSpecifiedInfoException {
		if ( config == null ) { getUIMsgConf(); }
		// Rewrites the whole message file with an empty comment header.
		config.writeConf( SystemConstant.PROPFILE_MSG_UI, "" );
	}
	
	public static void main(String[] args) {
		try {
			PropertyConfigurator.configure( SystemConstant.PROPFILE_LOG );
			Config conf = ConfigHelper.getUIMsgConf();
			conf.print();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
