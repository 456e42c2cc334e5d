/*
 * ModifiableSolrParams subclass with a pattern matching "score" at the start or after a comma or
 * space.
 */
package org.zensavia.core;

import java.util.regex.Pattern;

import org.apache.solr.common.params.ModifiableSolrParams;

public class ScoreAwareParser extends ModifiableSolrParams {

    private static Pattern scorePattern = Pattern.compile("(^|[, ])score");


}
