/*
 * Forwards a click notification from the page to the listener given at construction, as parsed
 * click parameters. The callback is not answered.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.core.webview.data.model.ClickAdParams;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotifyClickAdHandler implements BridgeHandler {
    /**
     * Set only in the constructor and not cleared in onDestroy, so calls after destruction still
     * reach it.
     */
    private ClickAdListener listener;

    public NotifyClickAdHandler(ClickAdListener clickAdListener) {
        this.listener = clickAdListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback unused) {
        ClickAdParams clickAdParams = new ClickAdParams();
        try {
            // When params is not valid JSON, parseJson is never reached. The error is logged and
            // execution continues.
            clickAdParams.parseJson(new JSONObject(params));
        } catch (JSONException e) {
            Logger.printStackTrace(e);
        }
        // The listener is called even after a parse failure, and then receives a freshly
        // constructed params object that was never filled.
        if (this.listener != null) {
            this.listener.onClickAd(clickAdParams);
        }
    }

    @Override
    public final String getKey() {
        return "notifyClickAd";
    }

    @Override
    public final void onDestroy() {
    }

    public interface ClickAdListener {
        void onClickAd(ClickAdParams clickAdParams);
    }
}
