package com.youdao.sdk.other;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.IOException;
import java.net.URL;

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

    /**
     * One request on the calling thread, GET or a POST of the body; null when the URL is null or
     * no response came.
     */
    public static HttpResponse send(URL url, String host, String body, int connectTimeout, int readTimeout, boolean get) {
        if (url == null) {
            return null;
        }
        try {
            return HttpPoster.request(url, host, get ? "GET" : "POST", "application/x-www-form-urlencoded",
                    body, connectTimeout, readTimeout);
        } catch (IOException e) {
            YouDaoLog.w("request failed: " + url, e);
            return null;
        }
    }

    /** Logs how a placement's request ended. */
    public static void report(String placementId, String url, HttpResponse response) {
        YouDaoLog.d("request " + placementId + " " + url + " -> "
                + (response != null ? String.valueOf(response.getStatusCode()) : "no response"));
    }

    public interface ReportListener {
        /**
         * Runs on the request's thread. The response is null when none came.
         */
        void onResponse(String baseUrl, HttpResponse response);
    }
}
