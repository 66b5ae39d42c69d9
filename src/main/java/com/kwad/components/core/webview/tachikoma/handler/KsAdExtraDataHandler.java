/*
 * Gives the page the extra-data object supplied at construction, the same instance on every call.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.KsAdExtraData;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

public final class KsAdExtraDataHandler implements BridgeHandler {
    /**
     * Set only by the constructor and never replaced, not even by onDestroy.
     */
    private KsAdExtraData extraData;

    public KsAdExtraDataHandler(KsAdExtraData data) {
        this.extraData = data;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // When the object is null the callback is never called, and the page gets no answer.
        if (this.extraData != null) {
            callback.onSuccess(this.extraData);
        }
    }

    @Override
    public final String getKey() {
        return "getKsAdExtraData";
    }

    @Override
    public final void onDestroy() {
    }
}
