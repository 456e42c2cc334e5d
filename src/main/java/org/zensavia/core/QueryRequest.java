/*
 * Abstract request description: a method and path fixed at construction, plus parameters and
 * content streams that subclasses supply.
 */
package org.zensavia.core;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;

import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.ContentStream;

public abstract class QueryRequest implements Serializable {
    /**
     * The GET and null initializers are overwritten by the only constructor, which stores whatever
     * method and path it receives.
     */
    private RequestMethod method = RequestMethod.GET;
    private String path = null;
    private ResponseParser parser;

    public QueryRequest(RequestMethod m, String path) {
        this.method = m;
        this.path = path;
    }

    public RequestMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public ResponseParser getParser() {
        return parser;
    }

    public abstract SolrParams buildParams();

    public abstract Collection<ContentStream> getContentStreams()
            throws IOException;
}
