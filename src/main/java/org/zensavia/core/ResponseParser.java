/*
 * Subclasses decode a response stream into a NamedList and name their writer type. The version
 * defaults to "2.2".
 */
package org.zensavia.core;

import java.io.InputStream;

import org.apache.solr.common.util.NamedList;

public abstract class ResponseParser {
    public abstract NamedList<Object> parse(InputStream body, String charset);

    public abstract String getWriterType();

    public String getVersion() {
        return "2.2";
    }
}
