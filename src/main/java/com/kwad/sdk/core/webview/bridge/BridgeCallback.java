package com.kwad.sdk.core.webview.bridge;

import com.kwad.sdk.core.JsonSerializable;

/**
 * The page's side of a call: a reply goes back to it as JSON.
 */
public interface BridgeCallback {
    void onSuccess(JsonSerializable data);
}
