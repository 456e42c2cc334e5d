package org.zensavia.core.binary;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Wraps an entity so that reading its content decompresses it. DeflateHttpEntity reuses this
 * class.
 */
class GzipHttpEntity extends HttpEntityWrapper {

  public GzipHttpEntity(final HttpEntity wrapped) {
    super(wrapped);
  }

  /**
   * Wraps the content stream of the wrapped entity
   * in a GZIP decompressing stream.
   */
  @Override
  public InputStream getContent() {
    try {
      // GZIPInputStream reads the header in its constructor, so an empty or non-gzip body fails
      // here rather than on first read.
      return new GZIPInputStream(this.wrappedEntity.getContent());
    } catch (final IOException e) {
      throw rethrow(e);
    }
  }

  /**
   * The content length after decompression is unknown,
   * so "-1" is returned here.
   */
  @Override
  public long getContentLength() {
    return -1;
  }

  /**
   * Throws t unchanged. The RuntimeException return type lets callers write "throw rethrow(e)"
   * with no return after it.
   */
  private static <T extends Throwable> RuntimeException rethrow(
          final Throwable t) throws T {
    throw (T) t;
  }
}
