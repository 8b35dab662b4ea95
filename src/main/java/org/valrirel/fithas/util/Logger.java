/*
 * A minimal console logger tagged with a caller name. debug discards its argument, info writes to
 * standard output, and warn and error write to standard error. Each printed line starts with the
 * level, the local time from getTime and the caller name.
 */
package org.valrirel.fithas.util;

import java.util.Calendar;

public class Logger {
	private String callerClassName = "";
	
	public static void main(String[] args) {
		
		
	}

	/**
	 * Leaves the caller name empty, so lines show "[]".
	 */
	public Logger() { }
	
	public Logger(String caller) {
		this.callerClassName = caller;
	}
	
	public void debug(Object obj) {
		// debug output is disabled
	}
	
	public void info(Object obj) {
		// The message comes from obj.toString(), so a null argument throws NullPointerException.
		System.out.println( "[INFO] " + getTime() + " [" + callerClassName + "] " + obj.toString());
	}
	
	public void warn(Object obj) {
		System.err.println( "[WARN] " + getTime() + " [" + callerClassName + "] " + obj.toString());
	}
	
	public void error(Object obj) {
		System.err.println( "[ERROR] " + getTime() + " [" + callerClassName + "] " + obj.toString());
	}
	
	/**
	 * Fields are not zero-padded: 9 seconds past 14:05 on 3 March prints as "-3-3 14:5:9" after
	 * the year.
	 */
	public String getTime() {
		StringBuffer dateTime = new StringBuffer();
		Calendar c = Calendar.getInstance();
		dateTime.append( c.get(Calendar.YEAR) );
		dateTime.append("-" + (c.get(Calendar.MONTH) + 1)); // Calendar.MONTH is zero-based
		dateTime.append("-" + c.get(Calendar.DATE));
		dateTime.append(" " + c.get(Calendar.HOUR_OF_DAY));
		dateTime.append(":" + c.get(Calendar.MINUTE));
		dateTime.append(":" + c.get(Calendar.SECOND));
		return dateTime.toString();
	}
}
