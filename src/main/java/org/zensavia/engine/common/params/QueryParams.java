package org.zensavia.engine.common.params;

import org.apache.solr.common.params.SolrParams;

/** Request parameters (SolrJ's SolrParams). */
public abstract class QueryParams extends SolrParams {
}
