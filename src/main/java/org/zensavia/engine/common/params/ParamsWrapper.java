package org.zensavia.engine.common.params;

import java.util.Iterator;

import org.apache.solr.common.params.ModifiableSolrParams;

/** Modifiable request parameters; delegates to SolrJ's ModifiableSolrParams. */
public class ParamsWrapper extends QueryParams {

    private final ModifiableSolrParams params;

    public ParamsWrapper() {
        params = new ModifiableSolrParams();
    }

    public ParamsWrapper(QueryParams params) {
        this.params = new ModifiableSolrParams(params);
    }

    public ParamsWrapper set(String name, String... val) {
        params.set(name, val);
        return this;
    }

    public ParamsWrapper set(String name, int val) {
        params.set(name, val);
        return this;
    }

    public ParamsWrapper add(String name, String... val) {
        params.add(name, val);
        return this;
    }

    @Override
    public String get(String param) {
        return params.get(param);
    }

    @Override
    public String[] getParams(String param) {
        return params.getParams(param);
    }

    @Override
    public Iterator<String> getParameterNamesIterator() {
        return params.getParameterNamesIterator();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
