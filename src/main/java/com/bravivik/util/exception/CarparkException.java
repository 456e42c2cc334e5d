/*
 * Checked exception with the three usual constructors: message, cause, or both.
 */
package com.bravivik.util.exception;

public class CarparkException extends Exception {

    private static final long serialVersionUID = 1L;

    public CarparkException(String message) {
        super(message);
    }

    public CarparkException(Throwable cause) {
        super(cause);
    }

    public CarparkException(String message, Throwable cause) {
        super(message, cause);
    }
}
