package org.zensavia.engine.client.core.builder;

import org.zensavia.core.QueryHandler;
import org.zensavia.engine.client.core.io.RequestWriter;

/** Creates the request writer for a handler. */
public class RequestWriterBuilder {

    public RequestWriter build(QueryHandler handler) {
        return new RequestWriter();
    }
}
