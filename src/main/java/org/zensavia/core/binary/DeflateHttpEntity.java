/*
 * Response entity wrapper that inflates deflate-compressed content. It extends the gzip wrapper,
 * keeping its unknown (-1) content length and replacing only the decompressing stream.
 */
package org.zensavia.core.binary;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.HttpEntity;

class DeflateHttpEntity extends GzipHttpEntity {

  public DeflateHttpEntity(final HttpEntity wrapped) {
    super(wrapped);
  }

  /**
   * Wraps the content stream of the wrapped entity
   * in an inflating stream.
   */
  public InputStream getContent() {
    try {
      return new InflaterInputStream(this.wrappedEntity.getContent());
    } catch (final IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * Throws the checked exception unchanged without declaring it, through an unchecked generic
   * cast. The RuntimeException return type lets callers write "throw rethrow(e)" to satisfy the
   * compiler.
   */
  private static <T extends Throwable> RuntimeException rethrow(
          final Throwable t) throws T {
    throw (T) t;
  }
}
