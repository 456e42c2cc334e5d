package org.zensavia.engine.common.util;

/** A request body stream (SolrJ's ContentStream). */
public interface ContentStream extends org.apache.solr.common.util.ContentStream {
}
