/*
 * Request interceptor that offers gzip and deflate in an Accept-Encoding header. It skips any
 * request that already carries that header, so an explicit choice is kept.
 */
package org.zensavia.core.binary;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/** Asks the server for a compressed response. */
class CompressionRequestInterceptor implements HttpRequestInterceptor {

  @Override
  public void process(HttpRequest request, HttpContext context) {
    if (!request.containsHeader("Accept-Encoding")) {
      request.addHeader("Accept-Encoding", "gzip, deflate");
    }
  }
}
