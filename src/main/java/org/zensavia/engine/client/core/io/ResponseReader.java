package org.zensavia.engine.client.core.io;

import org.apache.solr.client.solrj.impl.BinaryResponseParser;

/** Reads javabin responses (SolrJ's BinaryResponseParser). */
public class ResponseReader extends BinaryResponseParser {
}
