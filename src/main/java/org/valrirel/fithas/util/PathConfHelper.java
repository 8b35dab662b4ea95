/*
 * Keeps one Config, read from the path properties file on first use, in a static field that every
 * method shares. Reads and writes all go through that instance, and each save writes the whole
 * file back with a fixed header comment.
 */
package org.valrirel.fithas.util;

import java.io.IOException;

import org.apache.log4j.PropertyConfigurator;

public class PathConfHelper {

	private static Config config = null;

	public static Config getPathConf() throws IOException {
		if (config == null) {
			config = new Config(SystemConstant.PROPFILE_CONFIG_PATH);
		}
		return config;
	}

	public static String getAttribute(String key) throws IOException {
		if (config == null) {
			getPathConf();
		}
		return config.getAttribute(key);
	}

	/**
	 * Stores the value under the base data directory key, then saves the file.
	 */
	public static void saveAttribute(String value) throws IOException {
		saveAttribute(SystemConstant.CONFIG_PATH_PROPFILE_KEY_BASEDIR, value);
	}

	public static void saveAttribute(String key, String value) throws IOException {
		if (config == null) {
			getPathConf();
		}
		config.setAttribute(key, value);
		config.writeConf(SystemConstant.PROPFILE_CONFIG_PATH, SystemConstant.CONFIG_PATH_PROPFILE_COMMENT);
	}

	public static void main(String[] args) {
		try {
			PropertyConfigurator.configure(SystemConstant.PROPFILE_LOG);
			Config conf = getPathConf();
			conf.print();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
