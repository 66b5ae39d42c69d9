/*
 * Lets the page subscribe to mute state. The registering call stores the callback through the
 * queued base and immediately answers with the provider's current value. Later, sendMuteState
 * pushes each change, or queues it until the page registers.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.MuteStateParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;

public final class MuteStateHandler extends QueuedBridgeHandler {
    private MuteStateProvider listener;

    public final void setListener(MuteStateProvider provider) {
        this.listener = provider;
    }

    /**
     * Sent right away if the page has registered, and queued otherwise.
     */
    public final void sendMuteState(MuteStateParams muteStateParams) {
        super.dispatch(muteStateParams);
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // Stores the callback and sends any queued states. Without this, every sendMuteState call
        // would keep queueing.
        super.handleJsCall(params, callback);
        // Without a provider the page receives only pushed updates and no initial value.
        if (this.listener != null) {
            MuteStateParams muteStateParams = new MuteStateParams();
            muteStateParams.muted = this.listener.isMuted();
            callback.onSuccess(muteStateParams);
        }
    }

    @Override
    public final String getKey() {
        return "registerMuteStateListener";
    }

    public interface MuteStateProvider {
        boolean isMuted();
    }
}
