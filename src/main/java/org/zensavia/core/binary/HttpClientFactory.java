/*
 * Static helpers that build and tune Apache HttpClient instances. createClient wraps the given
 * Solr params, logs them, and creates a SystemDefaultHttpClient. It then routes through configure
 * to one shared ClientConfigurer. The public setters adjust an existing client directly:
 * compression interceptors, credentials, pool limits, timeouts, retries and redirect handling.
 * Each setter changes only the client passed in.
 */
package org.zensavia.core.binary;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.ClientParamBean;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.apache.solr.common.params.ModifiableSolrParams;
import org.apache.solr.common.params.SolrParams;

public class HttpClientFactory {
  private static final Logger log = LoggerFactory.getLogger(HttpClientFactory.class);
  
  // Retry handler that never retries
  static final DefaultHttpRequestRetryHandler retryHandler = 
      new DefaultHttpRequestRetryHandler(0, false);
  
  /**
   * One shared configurer instance serves every configure call, including the one from
   * createClient.
   */
  private static ClientConfigurer tuner = new ClientConfigurer();

  /**
   * A private constructor keeps the class from being instantiated; all members are static.
   */
  private HttpClientFactory() {}

  public static HttpClient createClient(final SolrParams params) {
    // The params are wrapped as ModifiableSolrParams, whose string form is what the log line
    // prints.
    final ModifiableSolrParams config = new ModifiableSolrParams(params);
    
    log.info("Creating new http client, config:"+config);
    
    // SystemDefaultHttpClient takes its defaults from JVM system properties before the configurer
    // adjusts it.
    final SystemDefaultHttpClient httpClient = new SystemDefaultHttpClient();
  
      configure(httpClient, config);    
    
    return httpClient;
  }
  
  public static void configure(final DefaultHttpClient httpClient, final SolrParams config) {
	  tuner.configure(httpClient, config);
  }
  
  public static void setCompression(final DefaultHttpClient httpClient, final boolean enable)  {
    // remove old interceptors first (in case this is called twice)
    httpClient.removeRequestInterceptorByClass(CompressionRequestInterceptor.class);
    httpClient.removeResponseInterceptorByClass(CompressionResponseInterceptor.class);
    
    // With enable false the method only removes the interceptors, so compression ends up turned
    // off.
    if (enable) {
      httpClient.addRequestInterceptor(new CompressionRequestInterceptor());
      httpClient.addResponseInterceptor(new CompressionResponseInterceptor());
    }
  }

  public static void setCredentials(final DefaultHttpClient httpClient, final String user, final String pass)  {
    // Credentials are set for any host and realm only when both user and pass are non-null; if
    // either is null, every stored credential is cleared.
    if (user != null && pass != null) {
      httpClient.getCredentialsProvider().setCredentials(
              AuthScope.ANY,
              new UsernamePasswordCredentials(user, pass));
    } else {
      httpClient.getCredentialsProvider().clear();
    }
  }

  public static void setMaxPerRoute(final HttpClient httpClient, final int maxConnectionsPerHost) {
    // Only the two pooled manager types are adjusted; any other connection manager is left
    // unchanged without notice.
    if(httpClient.getConnectionManager() instanceof ThreadSafeClientConnManager) {
      final ThreadSafeClientConnManager mgr = (ThreadSafeClientConnManager)
                      httpClient.getConnectionManager();
      mgr.setDefaultMaxPerRoute(maxConnectionsPerHost);
    } else if (httpClient.getConnectionManager() instanceof PoolingClientConnectionManager) {
      final PoolingClientConnectionManager mgr = (PoolingClientConnectionManager)
                      httpClient.getConnectionManager();
      mgr.setDefaultMaxPerRoute(maxConnectionsPerHost);
    }
  }
  
  public static void setMaxTotal(final HttpClient httpClient, final int maxConnections) {
    // Same type dispatch as setMaxPerRoute, but it sets the cap across all routes.
    if(httpClient.getConnectionManager() instanceof ThreadSafeClientConnManager) {
      final ThreadSafeClientConnManager mgr = (ThreadSafeClientConnManager)
                      httpClient.getConnectionManager();
      mgr.setMaxTotal(maxConnections);
    } else if (httpClient.getConnectionManager() instanceof PoolingClientConnectionManager) {
      final PoolingClientConnectionManager mgr = (PoolingClientConnectionManager)
                      httpClient.getConnectionManager();
      mgr.setMaxTotal(maxConnections);
    }
  }
  
  public static void setSocketTimeout(final HttpClient httpClient, final int timeout) {
    // Sets the socket read timeout, in milliseconds, on the client's shared params.
    HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
  }
  
  public static void setRetryEnabled(final DefaultHttpClient httpClient, final boolean enable)  {
    // Disabling installs the shared zero-retry handler. Enabling installs a new
    // DefaultHttpRequestRetryHandler with the library defaults.
    if (!enable) {
      httpClient.setHttpRequestRetryHandler(retryHandler);
    }
    else {
      httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());
    }
  }
  
  public static void setConnectionTimeout(final HttpClient httpClient, final int timeout) {
    // Sets the connect timeout, in milliseconds, on the client's shared params.
    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
  }

  public static void setRedirects(final HttpClient httpClient, final boolean enable) {
    // The bean writes straight into the client's params, so setting the flag on it takes effect
    // without keeping the bean.
    final ClientParamBean bean = new ClientParamBean(httpClient.getParams());

    bean.setHandleRedirects(enable);
  }
}
