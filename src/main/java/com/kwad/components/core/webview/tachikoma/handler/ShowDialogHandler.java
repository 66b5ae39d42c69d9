/*
 * Parses a dialog request from the page into ShowDialogParams and passes it to onShowDialog. That
 * method is empty here, so subclasses supply the behaviour.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.components.core.webview.tachikoma.model.ShowDialogParams;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDialogHandler implements BridgeHandler {

    @Override
    public final void handleJsCall(String params, BridgeCallback callback) {
        final ShowDialogParams showDialogParams = new ShowDialogParams();
        try {
            showDialogParams.parseJson(new JSONObject(params));
            // Reached only when params is valid JSON. A malformed request prints the error and no
            // dialog hook runs.
            onShowDialog(showDialogParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing by default. The callback is not passed in, so an override cannot answer the
     * page through it.
     */
    public void onShowDialog(final ShowDialogParams showDialogParams) {
    }

    @Override
    public final String getKey() {
        return "showTKDialog";
    }

    @Override
    public final void onDestroy() {
    }
}
