/*
 * Builds a new javabin ResponseReader on each call. Neither the constructor's params nor the
 * handler affect the result.
 */
package org.zensavia.engine.client.core.builder;

import org.zensavia.core.QueryHandler;
import org.zensavia.engine.client.core.io.ResponseReader;
import org.apache.solr.common.params.SolrParams;

/** Creates the response reader for a handler. */
public class ResponseReaderBuilder {

    public ResponseReaderBuilder(SolrParams params) {
    }

    public ResponseReader build(QueryHandler handler) {
        return new ResponseReader();
    }
}
