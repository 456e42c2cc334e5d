package org.zensavia.engine.client.core.builder;

import org.zensavia.core.QueryHandler;
import org.zensavia.engine.client.core.io.ResponseReader;
import org.zensavia.engine.common.params.QueryParams;

/** Creates the response reader for a handler. */
public class ResponseReaderBuilder {

    private final QueryParams params;

    public ResponseReaderBuilder(QueryParams params) {
        this.params = params;
    }

    public ResponseReader build(QueryHandler handler) {
        return new ResponseReader();
    }
}
