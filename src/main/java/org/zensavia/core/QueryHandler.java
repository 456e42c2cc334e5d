package org.zensavia.core;

import java.io.Serializable;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SolrPingResponse;
import org.zensavia.engine.client.core.builder.RequestWriterBuilder;
import org.zensavia.engine.client.core.builder.ResponseReaderBuilder;
import org.zensavia.engine.client.core.io.RequestWriter;
import org.zensavia.engine.client.core.io.ResponseReader;
import org.zensavia.engine.common.params.QueryParams;
import org.zensavia.engine.common.util.ResponseList;

public abstract class QueryHandler implements Serializable {

    abstract public ResponseList<Object> execute(QueryRequest request);
    abstract public void close();
    abstract public QueryResponse query(QueryParams params) throws QueryException;
    abstract public SolrPingResponse ping();

    public RequestWriter createRequestWriter() {
        // Each call creates a new builder and builds a writer for this handler.
        return new RequestWriterBuilder().build(this);
    }

    public ResponseReader createResponseReader(QueryParams params) {
        // The reader builder is seeded with params before it is bound to this handler.
        return new ResponseReaderBuilder(params).build(this);
    }

}
