/*
 * Forwards a toast request from the page to a host listener as parsed ToastParams. Nothing is
 * answered through the callback, and the listener is dropped on destroy.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.ToastParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastHandler implements BridgeHandler {
    /**
     * Null until setListener is called and again after onDestroy.
     */
    private ToastListener listener;

    public final void setListener(ToastListener toastListener) {
        this.listener = toastListener;
    }

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        // Without a listener the request is not parsed.
        if (this.listener != null) {
            ToastParams toastParams = new ToastParams();
            try {
                toastParams.parseJson(new JSONObject(params));
                // Reached only with valid JSON, so a malformed request shows no toast. The
                // skip-video and splash-status handlers instead notify their listeners even then.
                this.listener.onShowToast(toastParams);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Later calls from the page become no-ops.
        this.listener = null;
    }

    @Override
    public final String getKey() {
        return "showToast";
    }

    public interface ToastListener {
        void onShowToast(ToastParams toastParams);
    }
}
