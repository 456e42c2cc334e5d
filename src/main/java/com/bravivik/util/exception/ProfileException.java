package com.bravivik.util.exception;

/**
 * Checked exception built from a message, a cause, or both together.
 */
public class ProfileException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProfileException(String message) {
        super(message);
    }

    public ProfileException(Throwable cause) {
        super(cause);
    }

    public ProfileException(String message, Throwable cause) {
        super(message, cause);
    }
}
