package com.kwad.sdk.core.webview.bridge;

/**
 * Answers the page's calls under its key. The bridge hands in the page's params and its callback.
 */
public interface BridgeHandler {
    String getKey();

    void handleJsCall(String params, BridgeCallback callback);

    void onDestroy();
}
