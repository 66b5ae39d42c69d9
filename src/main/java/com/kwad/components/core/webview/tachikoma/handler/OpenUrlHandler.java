/*
 * Parses an open-URL request from the page and passes it to onOpenUrl. That method is empty here,
 * so subclasses supply the behaviour.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.OpenUrlParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlHandler implements BridgeHandler {

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        final OpenUrlParams openUrlParams = new OpenUrlParams();
        try {
            openUrlParams.parseJson(new JSONObject(params));
            // Reached only when params is valid JSON. Otherwise the error is printed and onOpenUrl
            // is not called.
            onOpenUrl(openUrlParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing by default. The callback is not passed in, so overrides cannot reply to the
     * page through it.
     */
    public void onOpenUrl(final OpenUrlParams openUrlParams) {
    }

    @Override
    public final String getKey() {
        return "openURL";
    }

    @Override
    public final void onDestroy() {
    }
}
