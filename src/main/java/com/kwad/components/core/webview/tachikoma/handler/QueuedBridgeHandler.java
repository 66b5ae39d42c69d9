/*
 * Base for handlers that push data to the page. Each payload passed to dispatch goes to the
 * callback from the page's registering call, or is held in a list until that call arrives.
 * handleJsCall records the callback and replays held payloads in the order they were added. After
 * onDestroy, dispatch queues payloads again instead of sending them.
 */
package com.kwad.components.core.webview.tachikoma.handler;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.bridge.BridgeHandler;
import com.kwad.sdk.utils.TaskRunnable;
import com.kwad.sdk.utils.UiThreadUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps payloads until the page has registered its callback, then delivers them on the UI thread.
 */
public abstract class QueuedBridgeHandler implements BridgeHandler {
    /**
     * Null before the page calls in and again after onDestroy. Whether it is null decides between
     * sending and queueing.
     */
    private BridgeCallback callback;
    /**
     * Copy-on-write, so removing entries inside the replay loop leaves the iterator untouched,
     * because it walks a snapshot.
     */
    private CopyOnWriteArrayList<JsonSerializable> pendingParams = new CopyOnWriteArrayList<>();

    public final void dispatch(final JsonSerializable payload) {
        if (this.callback != null) {
            UiThreadUtils.runOnUiThread(new TaskRunnable() {
                @Override
                public final void doTask() {
                    // Checked again on the UI thread because onDestroy may clear the callback
                    // between posting and running.
                    if (QueuedBridgeHandler.this.callback != null) {
                        QueuedBridgeHandler.this.callback.onSuccess(payload);
                    }
                }
            });
        } else {
            this.pendingParams.add(payload);
        }
    }

    @Override
    public void handleJsCall(String params, BridgeCallback callback) {
        // A later call replaces the stored callback, so pushes go only to the latest registration.
        this.callback = callback;
        if (this.pendingParams.size() > 0) {
            Iterator<JsonSerializable> it = this.pendingParams.iterator();
            while (it.hasNext()) {
                JsonSerializable payload = it.next();
                // The callback was set just above, so each held payload is posted for sending
                // rather than queued again.
                dispatch(payload);
                // Removed after dispatch so that a later registration does not replay it.
                this.pendingParams.remove(payload);
            }
        }
    }

    @Override
    public void onDestroy() {
        // After this, dispatch keeps payloads in the list until the next handleJsCall.
        this.callback = null;
    }
}
