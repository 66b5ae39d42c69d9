/*
 * Turns a script call into a request handled on the main thread. The first argument, a JSON
 * string, is parsed into request parameters, and the subclass's handleRequest then runs through a
 * main-looper Handler. Any error while parsing is caught and logged, and call returns null in
 * every case.
 */
package com.kwad.components.core.webview.tachikoma.function;

import android.os.Handler;
import android.os.Looper;

import com.kwad.components.core.webview.jshandler.RequestJsHandler;
import com.kwad.sdk.components.VarargFunction;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.utils.TaskRunnable;

import org.json.JSONObject;

public abstract class RequestFunction implements VarargFunction {

    /**
     * Bound to the main looper, so each posted request runs on the UI thread whichever thread
     * invoked call.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final Object call(Object... objects) {
        try {
            if (objects != null && objects.length != 0) {
                final RequestJsHandler.RequestParams request = new RequestJsHandler.RequestParams();
                // A non-String first argument passes null to parseJson. A malformed string makes
                // the JSONObject constructor throw, so the post below is skipped.
                request.parseJson(objects[0] instanceof String
                    ? new JSONObject((String) objects[0])
                    : null
                );
                // handleRequest runs later, after call has already returned null.
                this.mainHandler.post(new TaskRunnable() {
                    @Override
                    public final void doTask() {
                        RequestFunction.this.handleRequest(request);
                    }
                });
            }
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
        return null;
    }

    protected abstract void handleRequest(RequestJsHandler.RequestParams params);
}
