package org.zensavia.engine.client.core.builder;

import org.zensavia.core.QueryHandler;
import org.zensavia.engine.client.core.io.ResponseReader;
import org.zensavia.engine.common.params.QueryParams;

/** Creates the response reader for a handler. */
public class ResponseReaderBuilder {

    public ResponseReaderBuilder(QueryParams params) {
    }

    public ResponseReader build(QueryHandler handler) {
        return new ResponseReader();
    }
}
