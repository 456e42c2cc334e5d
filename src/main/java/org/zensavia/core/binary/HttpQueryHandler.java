/*
 * Adapts QueryHandler calls to one HttpSolrServer. execute wraps a QueryRequest in an anonymous
 * SolrRequest, query and ping call the server directly, and close shuts it down. Errors are
 * translated per method: query raises the checked QueryException, while execute and ping wrap
 * SolrServerException and IOException in an unchecked SolrException with SERVER_ERROR.
 */
package org.zensavia.core.binary;

import java.io.IOException;
import java.util.Collection;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrResponse;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SolrPingResponse;
import org.apache.solr.common.SolrException;
import org.apache.solr.common.SolrException.ErrorCode;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.ContentStream;
import org.apache.solr.common.util.NamedList;
import org.zensavia.core.QueryException;
import org.zensavia.core.QueryHandler;
import org.zensavia.core.QueryRequest;

/**
 * A QueryHandler for one search core over HTTP: delegates to SolrJ's HttpSolrServer on the given
 * (shared) client.
 */
public class HttpQueryHandler extends QueryHandler {

  private final HttpSolrServer server;

  public HttpQueryHandler(String baseUrl, HttpClient client) {
    server = new HttpSolrServer(baseUrl, client);
  }

  @Override
  public NamedList<Object> execute(final QueryRequest request) {
    try {
      // The method is mapped by enum name, so getMethod() must return a constant whose name
      // matches a SolrRequest.METHOD constant, such as GET or POST. Any other name makes valueOf
      // throw IllegalArgumentException.
      return server.request(new SolrRequest(SolrRequest.METHOD.valueOf(request.getMethod().name()), request.getPath()) {
        @Override
        public SolrParams getParams() {
          return request.buildParams();
        }

        @Override
        public Collection<ContentStream> getContentStreams() throws IOException {
          return request.getContentStreams();
        }

        // This request is only handed to server.request, which yields the raw NamedList, so
        // process is left unsupported.
        @Override
        public SolrResponse process(SolrServer solrServer) {
          throw new UnsupportedOperationException();
        }
      });
    } catch (SolrServerException | IOException e) {
      throw new SolrException(ErrorCode.SERVER_ERROR, "request failed", e);
    }
  }

  @Override
  public QueryResponse query(SolrParams params) throws QueryException {
    try {
      return server.query(params);
    } catch (SolrServerException e) {
      throw new QueryException(e.getMessage(), e);
    }
  }

  @Override
  public SolrPingResponse ping() {
    try {
      return server.ping();
    } catch (SolrServerException | IOException e) {
      throw new SolrException(ErrorCode.SERVER_ERROR, "ping failed", e);
    }
  }

  @Override
  public void close() {
    server.shutdown();
  }
}
