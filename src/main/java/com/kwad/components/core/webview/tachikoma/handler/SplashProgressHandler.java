/*
 * Streams progress values to the page. notifyProgress wraps an integer and dispatches it through
 * the queued base, so values sent before the page registers are held and replayed in order.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.ProgressParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;

public final class SplashProgressHandler extends QueuedBridgeHandler {
    /**
     * Each call produces its own payload, so queued values are kept one by one and not merged.
     */
    public final void notifyProgress(int progress) {
        ProgressParams progressParams = new ProgressParams();
        progressParams.progress = progress;
        super.dispatch(progressParams);
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // Only delegates. Registration stores the callback and flushes queued progress.
        super.handleJsCall(params, callback);
    }

    @Override
    public final String getKey() {
        return "registerSplashProgressListener";
    }
}
