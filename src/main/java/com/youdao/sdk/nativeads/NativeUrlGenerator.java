package com.youdao.sdk.nativeads;

import android.content.Context;

import com.youdao.sdk.other.UrlUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an ad request's URL: https on the given host and path, with the ad unit id as "id" and
 * the request's parameters in the query.
 */
public class NativeUrlGenerator {
    private String adUnitId;
    private RequestParameters request;

    public NativeUrlGenerator(Context context) {
    }

    public NativeUrlGenerator withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public NativeUrlGenerator withRequest(RequestParameters request) {
        this.request = request;
        return this;
    }

    public String generateOriginalUrlString(String host, String path) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("id", adUnitId);
        if (request != null) {
            params.putAll(request.getExtras());
        }
        return "https://" + host + path + "?" + UrlUtils.encodeParams(params);
    }
}
