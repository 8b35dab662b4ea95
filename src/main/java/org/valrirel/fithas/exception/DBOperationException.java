/*
 * Checked exception for failed database operations, built with or without a message.
 */
package org.valrirel.fithas.exception;

public class DBOperationException extends Exception {

    public DBOperationException() {
        super();
    }

    public DBOperationException(String msg) {
        super(msg);
    }

    public static void main(String[] args) {
    }
}
