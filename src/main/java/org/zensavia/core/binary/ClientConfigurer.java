/*
 * Hook for configuring the HttpClient from SolrParams. configure adds nothing beyond SolrJ's own
 * handling of those parameters, so any extra setting belongs in this override.
 */
package org.zensavia.core.binary;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.solr.client.solrj.impl.HttpClientConfigurer;
import org.apache.solr.common.params.SolrParams;

/** Applies client settings from parameters (SolrJ's HttpClientConfigurer). */
class ClientConfigurer extends HttpClientConfigurer {

  @Override
  protected void configure(DefaultHttpClient httpClient, SolrParams config) {
    super.configure(httpClient, config);
  }
}
