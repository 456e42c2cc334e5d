package org.zensavia.core.binary;

import java.io.IOException;
import java.io.InputStream;

import org.zensavia.core.ResponseParser;
import org.apache.solr.common.SolrException.ErrorCode;
import org.apache.solr.common.SolrException;
import org.apache.solr.common.util.JavaBinCodec;
import org.apache.solr.common.util.NamedList;

public class JavaBinResponseParser extends ResponseParser {

  public NamedList<Object> parse(final InputStream body, final String charset) {

     try {
          // charset is unused because the payload is binary. The unchecked cast assumes the
          // decoded root is a NamedList.
          return (NamedList<Object>) new JavaBinCodec().unmarshal(body);

      } catch (IOException e) {
          // An IOException becomes an unchecked SolrException with SERVER_ERROR, keeping the
          // cause.
          throw new SolrException(ErrorCode.SERVER_ERROR, "parsing error", e);
      }
  }

  public String getVersion() {
    return "2";
  }

  public String getWriterType() {
    return "javabin";
  }
}
