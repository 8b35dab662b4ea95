/*
 * Checked exception for a rejected path, built with or without a reason message.
 */
package org.valrirel.fithas.exception;

/**
 * 非法路径异常
 *
 */
public class IllegalPathException extends Exception {

	public IllegalPathException() {
		super();
	}

	public IllegalPathException( String reason) {
		super( reason);
	}

	public static void main(String[] args) {
	}
}
