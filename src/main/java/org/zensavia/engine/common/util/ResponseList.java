package org.zensavia.engine.common.util;

import org.apache.solr.common.util.NamedList;

/** An ordered name/value response (SolrJ's NamedList). */
public class ResponseList<T> extends NamedList<T> {
}
