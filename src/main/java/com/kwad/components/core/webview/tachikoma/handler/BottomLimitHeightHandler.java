/*
 * Answers the page's request for a height that the host supplies through HeightProvider. On each
 * call the provider is read at that moment, and the integer is wrapped in a result object that
 * serialises to a JSON object with a single height field. The result is then returned through the
 * callback.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.utils.JsonHelper;

import org.json.JSONObject;

public final class BottomLimitHeightHandler extends QueuedBridgeHandler {
    /**
     * Set once in the constructor and never cleared.
     */
    private final HeightProvider provider;

    public BottomLimitHeightHandler(HeightProvider heightProvider) {
        this.provider = heightProvider;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        HeightResult heightResult = new HeightResult();
        // With no provider the callback is never invoked, so the page gets no reply. This override
        // does not call super.handleJsCall, so the queued base never stores the callback.
        if (this.provider != null) {
            heightResult.height = this.provider.getHeight();
            callback.onSuccess(heightResult);
        }
    }

    @Override
    public final String getKey() {
        // Bridge key identifying this handler.
        return "getBottomLimitHeight";
    }

    @Override
    public final void onDestroy() {

    }

    public interface HeightProvider {
        int getHeight();
    }

    /**
     * Travels in one direction only: toJson writes the height, and parseJson reads nothing. The
     * private constructor limits creation to the enclosing handler.
     */
    static final class HeightResult implements JsonSerializable {
        public int height;

        private HeightResult() {
        }

        @Override
        public final JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            JsonHelper.putValue(jsonObject, "height", this.height);
            return jsonObject;
        }

        @Override
        public final void parseJson(JSONObject jsonObject) {
        }
    }
}
