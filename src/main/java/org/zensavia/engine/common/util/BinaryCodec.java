package org.zensavia.engine.common.util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.solr.common.util.JavaBinCodec;
import org.apache.solr.common.util.NamedList;

/** The javabin codec (SolrJ's JavaBinCodec); decode returns the root as a ResponseList. */
public class BinaryCodec extends JavaBinCodec {

    public Object decode(InputStream in) throws IOException {
        ResponseList<Object> root = new ResponseList<Object>();
        root.addAll((NamedList<Object>) unmarshal(in));
        return root;
    }
}
