package org.zensavia.engine.client.core.io;

/** Writes requests (SolrJ's RequestWriter). */
public class RequestWriter extends org.apache.solr.client.solrj.request.RequestWriter {
}
