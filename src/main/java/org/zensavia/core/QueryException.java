/*
 * Checked exception for query failures, carrying a message and optionally a cause.
 */
package org.zensavia.core;

public class QueryException extends Exception {
    public QueryException(final String msg, final Throwable src) {
        super(msg, src);
    }

    public QueryException(final String msg) {
        super(msg);
    }
}
