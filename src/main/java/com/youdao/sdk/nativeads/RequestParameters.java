/*
 * Keeps an ordered parameter map that nothing changes after build. build copies the builder's map,
 * so later extraParam calls on the same builder don't reach a built instance, and getExtras
 * returns a new copy each call, so callers can't edit it.
 */
package com.youdao.sdk.nativeads;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters an ad request carries, in the order they were given.
 */
public class RequestParameters {
    private final Map<String, String> extras;

    private RequestParameters(Map<String, String> extras) {
        this.extras = extras;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<String, String> getExtras() {
        return new LinkedHashMap<String, String>(extras);
    }

    public static class Builder {
        private final Map<String, String> extras = new LinkedHashMap<String, String>();

        public Builder extraParam(String key, String value) {
            // A repeated key keeps its first position but takes the last value given.
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(new LinkedHashMap<String, String>(extras));
        }
    }
}
