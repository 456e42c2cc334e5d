/*
 * Each create call builds a new client with its own pooled connection manager; sharing depends on
 * callers keeping one instance, as PlaceRequest does in a static field.
 */
package com.bravivik.client.android;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Creates the HTTP client the data sources share; its pooled connection manager makes it safe to
 * use from several background threads at once.
 */
public class HttpClientFactory {

	public static HttpClient create() {
		return new DefaultHttpClient(new PoolingClientConnectionManager());
	}
}
