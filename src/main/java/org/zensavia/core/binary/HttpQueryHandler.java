package org.zensavia.core.binary;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.http.client.HttpClient;
import org.apache.solr.client.solrj.SolrRequest;
import org.apache.solr.client.solrj.SolrResponse;
import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.client.solrj.response.SolrPingResponse;
import org.apache.solr.common.SolrException.ErrorCode;
import org.apache.solr.common.params.SolrParams;
import org.apache.solr.common.util.ContentStream;
import org.zensavia.core.QueryException;
import org.zensavia.core.QueryHandler;
import org.zensavia.core.QueryRequest;
import org.zensavia.engine.common.ServerException;
import org.zensavia.engine.common.params.QueryParams;
import org.zensavia.engine.common.util.ResponseList;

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
  public ResponseList<Object> execute(final QueryRequest request) {
    try {
      ResponseList<Object> result = new ResponseList<Object>();
      result.addAll(server.request(new SolrRequest(SolrRequest.METHOD.valueOf(request.getMethod().name()), request.getPath()) {
        @Override
        public SolrParams getParams() {
          return request.buildParams();
        }

        @Override
        public Collection<ContentStream> getContentStreams() throws IOException {
          return request.getContentStreams() == null ? null : new ArrayList<ContentStream>(request.getContentStreams());
        }

        @Override
        public SolrResponse process(SolrServer solrServer) {
          throw new UnsupportedOperationException();
        }
      }));
      return result;
    } catch (SolrServerException | IOException e) {
      throw new ServerException(ErrorCode.SERVER_ERROR, "request failed", e);
    }
  }

  @Override
  public QueryResponse query(QueryParams params) throws QueryException {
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
      throw new ServerException(ErrorCode.SERVER_ERROR, "ping failed", e);
    }
  }

  @Override
  public void close() {
    server.shutdown();
  }
}
