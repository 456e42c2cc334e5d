/*
 * Abstract base for a query backend. Subclasses turn a QueryRequest into a NamedList, run Solr
 * queries and pings, and close resources. The two concrete methods build a RequestWriter and a
 * ResponseReader by passing this handler to their builders. The reader builder also receives the
 * query params.
 */
package org.zensavia.core;

import java.io.Serializable;

import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SolrPingResponse;
import org.zensavia.engine.client.core.builder.RequestWriterBuilder;
import org.zensavia.engine.client.core.builder.ResponseReaderBuilder;
import org.apache.solr.client.solrj.request.RequestWriter;
import org.zensavia.engine.client.core.io.ResponseReader;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.NamedList;

public abstract class QueryHandler implements Serializable {

    abstract public NamedList<Object> execute(QueryRequest request);
    abstract public void close();
    /**
     * Of the abstract operations here, only query declares the checked QueryException.
     */
    abstract public QueryResponse query(SolrParams params) throws QueryException;
    abstract public SolrPingResponse ping();

    public RequestWriter createRequestWriter() {
        return new RequestWriterBuilder().build(this);
    }

    public ResponseReader createResponseReader(SolrParams params) {
        return new ResponseReaderBuilder(params).build(this);
    }

}
