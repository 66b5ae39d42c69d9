/*
 * Returns the current ad configuration to the page on every call, ignoring the request parameters.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.config.AdConfigs;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public final class KsAdConfigHandler implements BridgeHandler {
    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // AdConfigs.getAdConfig() is called on each request rather than held in a field.
        callback.onSuccess(AdConfigs.getAdConfig());
    }

    @Override
    public final String getKey() {
        return "getKsAdConfig";
    }

    @Override
    public final void onDestroy() {
    }
}
