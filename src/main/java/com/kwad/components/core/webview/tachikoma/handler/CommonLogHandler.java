/*
 * Parses a log request from the page into CommonLogParams and passes it to the subclass's
 * onCommonLog. The bridge callback is never answered.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.CommonLogParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonLogHandler implements BridgeHandler {

    @Override
    public final void handleJsCall(String params, final BridgeCallback callback) {
        final CommonLogParams commonLogParams = new CommonLogParams();
        try {
            // If params is not valid JSON, the constructor throws and onCommonLog is skipped, and
            // the error is only printed.
            commonLogParams.parseJson(new JSONObject(params));
            onCommonLog(commonLogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public abstract void onCommonLog(CommonLogParams commonLogParams);

    @Override
    public final String getKey() {
        return "commonLog";
    }

    @Override
    public final void onDestroy() {

    }
}
