/*
 * Solr-backed source with no behaviour of its own; the constructor only forwards its arguments to
 * SolrCarparkSource.
 */
package com.bravivik.carpark.service;

import com.bravivik.carpark.solr.SolrCarparkSource;
import com.bravivik.client.config.ClientConfig;

import org.apache.http.client.HttpClient;

public class SolrCarparkService extends SolrCarparkSource {

  public SolrCarparkService(ClientConfig clientConfig, String baseUrl, HttpClient client) {
    super(clientConfig, baseUrl, client);
  }

}
