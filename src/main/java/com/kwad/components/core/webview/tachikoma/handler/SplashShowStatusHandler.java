/*
 * Passes show-status reports from the page to a host listener. Each report is a result holding a
 * status value plus an error code and message. Nothing is answered through the callback.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.response.model.BaseJsonModel;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class SplashShowStatusHandler implements BridgeHandler {
    /**
     * Null until setListener is called and again after onDestroy.
     */
    private SplashShowStatusListener listener;

    public final void setListener(SplashShowStatusListener splashShowStatusListener) {
        this.listener = splashShowStatusListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        if (this.listener != null) {
            SplashShowStatusResult splashShowStatusResult = new SplashShowStatusResult();
            try {
                splashShowStatusResult.parseJson(new JSONObject(params));
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs in finally, so the listener is called even when params is not valid JSON.
                // It then receives a result that parseJson never filled.
                this.listener.onSplashShowStatus(splashShowStatusResult);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // After destruction, calls from the page are ignored.
        this.listener = null;
    }

    @Override
    public final String getKey() {
        return "splashShowStatus";
    }

    public static class SplashShowStatusResult extends BaseJsonModel {
        public int errorCode;
        public String errorMsg;
        public int status;
    }

    public interface SplashShowStatusListener {
        void onSplashShowStatus(SplashShowStatusResult splashShowStatusResult);
    }
}
