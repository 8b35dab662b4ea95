/*
 * Checked exception for a rejected file, optionally carrying a reason message.
 */
package org.valrirel.fithas.exception;

public class IllegalFileException extends Exception {

	public IllegalFileException() {
		super();
	}

	public IllegalFileException( String reason) {
		super( reason);
	}

	public static void main(String[] args) {
	}
}
