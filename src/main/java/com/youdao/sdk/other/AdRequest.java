package com.youdao.sdk.other;

/**
 * A request's content type and the listener told of its response.
 */
public class AdRequest {
    public final ReportListener listener;
    public final String contentType;

    public AdRequest(ReportListener listener) {
        this(listener, "application/x-www-form-urlencoded");
    }

    public AdRequest(ReportListener listener, String contentType) {
        this.listener = listener;
        this.contentType = contentType;
    }

    public interface ReportListener {
        /**
         * Runs on the request's thread. The response is null when none came.
         */
        void onResponse(String baseUrl, HttpResponse response);
    }
}
