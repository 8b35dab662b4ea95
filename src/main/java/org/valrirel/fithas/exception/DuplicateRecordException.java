/*
 * Checked exception for a duplicate record, built with or without a reason message.
 */
package org.valrirel.fithas.exception;

/**
 * 重复纪录异常
 *
 */
public class DuplicateRecordException extends Exception {

	public DuplicateRecordException() {
		super();
	}

	public DuplicateRecordException( String reason) {
		super( reason);
	}

	public static void main(String[] args) {
	}
}
