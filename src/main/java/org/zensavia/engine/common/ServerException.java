package org.zensavia.engine.common;

import org.apache.solr.common.SolrException;

/** Unchecked server-side error (SolrJ's SolrException). */
public class ServerException extends SolrException {

    public ServerException(ErrorCode code, String msg, Throwable th) {
        super(code, msg, th);
    }
}
