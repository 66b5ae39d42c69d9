/*
 * Holds what a splash request needs and can derive a request with group ids added.
 * getRequestParametersWithGroupId copies the held parameters into a new builder and appends the
 * ids, leaving the held RequestParameters as they were. destroy clears only the context, so
 * getContext returns null afterwards while the other getters still work.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;

import java.util.Map;

/**
 * What a splash request needs: the context, the placement and the request's parameters.
 */
public class YoudaoSplashAdParameters {
    /**
     * Not final, since destroy sets it to null.
     */
    private Context context;
    private final String placementId;
    private final RequestParameters requestParameters;

    public YoudaoSplashAdParameters(Context context, String placementId, RequestParameters requestParameters) {
        this.context = context;
        this.placementId = placementId;
        this.requestParameters = requestParameters;
    }

    public Context getContext() {
        return context;
    }

    public String getPlacementId() {
        return placementId;
    }

    public RequestParameters getRequestParameters() {
        return requestParameters;
    }

    /** The request's parameters plus "groupIds", the ids joined with commas. */
    public RequestParameters getRequestParametersWithGroupId(int[] groupIds) {
        RequestParameters.Builder builder = RequestParameters.builder();
        // Copying in map order keeps the caller's parameters first in the query built from them.
        for (Map.Entry<String, String> entry : requestParameters.getExtras().entrySet()) {
            builder.extraParam(entry.getKey(), entry.getValue());
        }
        StringBuilder ids = new StringBuilder();
        // For {3, 7} this gives "3,7"; an empty array gives "", and "groupIds" is still added.
        for (int id : groupIds) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(id);
        }
        // If the held parameters already have "groupIds", this value replaces theirs in its
        // earlier position.
        return builder.extraParam("groupIds", ids.toString()).build();
    }

    /** Drops the context. */
    public void destroy() {
        context = null;
    }
}
