/*
 * Receives mute-state changes from the page and forwards the parsed parameters to a host listener.
 * Nothing is sent back through the callback. The listener can be swapped with setListener and is
 * dropped on destroy.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.MuteStateParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class MuteStateUpdateHandler implements BridgeHandler {
    /**
     * Null until setListener is called and again after onDestroy.
     */
    private MuteStateUpdateListener listener;

    public final void setListener(MuteStateUpdateListener muteStateUpdateListener) {
        this.listener = muteStateUpdateListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback unused) {
        // With no listener the params are not even parsed.
        if (this.listener != null) {
            MuteStateParams muteStateParams = new MuteStateParams();
            try {
                // Malformed JSON prints the error and skips the listener, so a bad update is
                // dropped and never delivered unparsed.
                muteStateParams.parseJson(new JSONObject(params));
                this.listener.onMuteStateUpdate(muteStateParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // With the listener cleared, any call after destruction does nothing.
        this.listener = null;
    }

    @Override
    public final String getKey() {
        return "updateVideoMuteState";
    }

    public interface MuteStateUpdateListener {
        void onMuteStateUpdate(MuteStateParams muteStateParams);
    }
}
