/*
 * Checked exception with only the implicit constructor; it carries no message.
 */
package org.valrirel.fithas.exception;

/**
 * 表不存在异常
 *
 */
public class TableNotExistsException extends Exception {

	public static void main( String[] args) {

	}

}
