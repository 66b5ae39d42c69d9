/*
 * Wraps a status string read from JSON, with one exact-match check for each known status name.
 */
package com.kwad.components.core.webview.tachikoma.model;

import com.kwad.sdk.core.response.model.BaseJsonModel;

/**
 * A TK page's status by name: ready, shown, retry, skip, close or failed.
 */
public class TkStatusParams extends BaseJsonModel {
    /**
     * Filled by parseJson from the key "status"; it stays null when the key is absent, and then
     * every check below returns false.
     */
    public String status;

    /**
     * Matching is exact and case-sensitive, so "Ready" gives false.
     */
    public boolean isReady() {
        return "ready".equals(status);
    }

    public boolean isShown() {
        return "shown".equals(status);
    }

    public boolean isRetry() {
        return "retry".equals(status);
    }

    public boolean isSkip() {
        return "skip".equals(status);
    }

    public boolean isClose() {
        return "close".equals(status);
    }

    public boolean isFailed() {
        return "failed".equals(status);
    }
}
