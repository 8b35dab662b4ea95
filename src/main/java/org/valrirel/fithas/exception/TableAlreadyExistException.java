/*
 * Checked exception with only the implicit constructor; it carries no message.
 */
package org.valrirel.fithas.exception;

/**
 * 表已经存在异常
 *
 */
public class TableAlreadyExistException extends Exception {

	public static void main( String[] args) {

	}

}
