/*
 * Wraps a ProfileException, reusing its message and keeping it as the cause.
 */
package com.bravivik.util.exception;

public class ProfileRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProfileRequestException(ProfileException cause) {
        super(cause.getMessage(), cause);
    }
}
