/*
 * Reports to the page how playback ended. When the page registers, the queued base stores the
 * callback and the listener receives this handler. The listener uses it to call sendPlayEndType,
 * whose boolean is encoded as 1 or 2 and then either delivered or queued until registration.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.response.model.BaseJsonModel;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;

public final class PlayEndTypeHandler extends QueuedBridgeHandler {
    private PlayEndTypeListener listener;

    public final void setListener(PlayEndTypeListener playEndTypeListener) {
        this.listener = playEndTypeListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // Stores the callback before notifying the listener, so a sendPlayEndType made inside
        // onPlayEndType is delivered rather than queued.
        super.handleJsCall(params, callback);
        if (this.listener != null) {
            // Because the handler passes itself, the listener can answer at any later time through
            // sendPlayEndType.
            this.listener.onPlayEndType(this);
        }
    }

    public final void sendPlayEndType(boolean endType) {
        // true maps to 1 and false to 2. For example, sendPlayEndType(false) dispatches a result
        // whose endType is 2.
        int endTypeValue = endType ? 1 : 2;
        PlayEndTypeResult playEndTypeResult = new PlayEndTypeResult();
        playEndTypeResult.endType = endTypeValue;
        dispatch(playEndTypeResult);
    }

    @Override
    public final void onDestroy() {
        // Clearing the base callback makes deliveries that are already posted but not yet run find
        // it null and skip.
        super.onDestroy();
        this.listener = null;
    }

    @Override
    public final String getKey() {
        return "getPlayEndType";
    }

    public static class PlayEndTypeResult extends BaseJsonModel {
        public int endType;
    }

    public interface PlayEndTypeListener {
        void onPlayEndType(PlayEndTypeHandler handler);
    }
}
