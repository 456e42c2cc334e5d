package org.zensavia.core.binary;

import java.io.IOException;
import java.io.InputStream;

import org.zensavia.core.ResponseParser;
import org.apache.solr.common.SolrException.ErrorCode;
import org.zensavia.engine.common.ServerException;
import org.zensavia.engine.common.util.BinaryCodec;
import org.zensavia.engine.common.util.ResponseList;

public class JavaBinResponseParser extends ResponseParser {

  public ResponseList<Object> parse(final InputStream body, final String charset) {

     try {
          // charset is unused because the payload is binary. The unchecked cast assumes the
          // decoded root is a ResponseList.
          return (ResponseList<Object>) new BinaryCodec().decode(body);

      } catch (IOException e) {
          // An IOException becomes an unchecked ServerException with SERVER_ERROR, keeping the
          // cause.
          throw new ServerException(ErrorCode.SERVER_ERROR, "parsing error", e);
      }
  }

  public String getVersion() {
    return "2";
  }

  public String getWriterType() {
    return "javabin";
  }
}
