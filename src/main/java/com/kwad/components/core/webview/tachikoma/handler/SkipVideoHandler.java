/*
 * Forwards a skip-video request from the page to a host listener as parsed SkipVideoParams.
 * Nothing is answered through the callback. The listener is cleared on destroy, which turns later
 * calls into no-ops.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.SkipVideoParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class SkipVideoHandler implements BridgeHandler {
    private SkipVideoListener listener;

    public final void setListener(SkipVideoListener skipVideoListener) {
        this.listener = skipVideoListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // Without a listener the params are not parsed at all.
        if (this.listener != null) {
            SkipVideoParams skipVideoParams = new SkipVideoParams();
            try {
                skipVideoParams.parseJson(new JSONObject(params));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the listener fires even when the JSON cannot be parsed. In
                // that case the params object was never filled by parseJson.
                this.listener.onSkipVideo(skipVideoParams);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // After destruction, handleJsCall does nothing.
        this.listener = null;
    }

    @Override
    public final String getKey() {
        return "skipVideo";
    }

    public interface SkipVideoListener {
        void onSkipVideo(SkipVideoParams skipVideoParams);
    }
}
