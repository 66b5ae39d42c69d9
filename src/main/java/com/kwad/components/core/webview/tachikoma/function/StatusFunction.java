/*
 * Turns a status string from script into at most one callback on the subclass. The first argument
 * is parsed as JSON into status parameters on the calling thread. The UI thread then tests the
 * flags in a fixed order and calls onReady, onRetry, onSkip, onClose or onFailed for the first
 * match. Empty arguments, non-String arguments and parse failures produce no callback, and call
 * returns null in every case.
 */
package com.kwad.components.core.webview.tachikoma.function;

import com.kwad.components.core.webview.tachikoma.model.TkStatusParams;
import com.kwad.sdk.components.VarargFunction;
import com.kwad.sdk.utils.TaskRunnable;
import com.kwad.sdk.utils.UiThreadUtils;

import org.json.JSONObject;

public abstract class StatusFunction implements VarargFunction {
    @Override
    public final Object call(Object... objects) {
        // A null or empty argument array skips everything and falls through to return null.
        if (objects != null && objects.length != 0) {
            try {
                final TkStatusParams status = new TkStatusParams();
                // Anything other than a String is ignored, and nothing is scheduled.
                if (objects[0] instanceof String) {
                    status.parseJson(new JSONObject((String) objects[0]));

                    // Parsing has already finished at this point, so only the dispatch to the
                    // subclass moves to the UI thread.
                    UiThreadUtils.runOnUiThread(new TaskRunnable() {
                        @Override
                        public final void doTask() {
                            // The order of these checks matters if more than one of them can be
                            // true: the earliest match wins and the rest are never tested.
                            if (status.isReady()) {
                                StatusFunction.this.onReady();
                                return;
                            } else if (status.isShown()) {
                                // Nothing to handle in this state.
                            } else if (status.isRetry()) {
                                StatusFunction.this.onRetry();
                                return;
                            } else if (status.isSkip()) {
                                StatusFunction.this.onSkip();
                                return;
                            } else if (status.isClose()) {
                                StatusFunction.this.onClose();
                                return;
                            } else if (status.isFailed()) {
                                // Of all the callbacks, only the failure callback receives the
                                // parsed parameters, so it can read details from them.
                                StatusFunction.this.onFailed(status);
                                return;
                            } else {
                                return;
                            }
                        }
                    });

                }
            } catch (Throwable ignored) {
            }
        }
        // Results are reported only through the callbacks; the return value carries nothing.
        return null;
    }

    protected abstract void onFailed(TkStatusParams tkStatusParams);

    protected abstract void onSkip();

    protected abstract void onRetry();

    protected abstract void onClose();

    protected abstract void onReady();
}
