/*
 * Response interceptor that replaces a compressed entity with a decompressing wrapper, matching
 * the encodings the request interceptor offers.
 */
package org.zensavia.core.binary;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/** Wraps a gzip or deflate encoded response entity so reading it decompresses it. */
class CompressionResponseInterceptor implements HttpResponseInterceptor {

  @Override
  public void process(HttpResponse response, HttpContext context) {
    HttpEntity entity = response.getEntity();
    Header ceheader = entity == null ? null : entity.getContentEncoding();
    if (ceheader == null) {
      return;
    }
    // The first listed element naming gzip or deflate wins. Other codings are skipped, and if none
    // match the entity stays as it is.
    for (HeaderElement codec : ceheader.getElements()) {
      if (codec.getName().equalsIgnoreCase("gzip")) {
        response.setEntity(new GzipHttpEntity(entity));
        return;
      }
      if (codec.getName().equalsIgnoreCase("deflate")) {
        response.setEntity(new DeflateHttpEntity(entity));
        return;
      }
    }
  }
}
