/*
 * Returns a new default SolrJ RequestWriter for any handler; the handler argument is not read.
 */
package org.zensavia.engine.client.core.builder;

import org.zensavia.core.QueryHandler;
import org.apache.solr.client.solrj.request.RequestWriter;

/** Creates the request writer for a handler. */
public class RequestWriterBuilder {

    public RequestWriter build(QueryHandler handler) {
        return new RequestWriter();
    }
}
