/*
 * Sends GET requests to one or many tracking URLs on the AsyncTask shared thread pool, so the
 * caller never waits on the network. One queued task requests the URLs one after another, in the
 * order of the collection. A URL that fails is logged and skipped, and the rest are still
 * requested.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * Hits tracker URLs with GET requests off the calling thread. Responses are only logged.
 */
public abstract class UrlTracker {

    public static void track(String url) {
        // A null URL becomes a one-element list, and the empty check in the task later skips it.
        track(Collections.singletonList(url));
    }

    public static void track(Collection<String> urls) {
        if (urls == null) {
            return;
        }
        // The collection is copied before queueing, so later changes to the caller's collection
        // cannot affect the loop.
        final ArrayList<String> targets = new ArrayList<String>(urls);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : targets) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    try {
                        // A malformed URL throws MalformedURLException, which is an IOException,
                        // so it is logged and skipped like a network failure.
                        HttpResponse response = HttpPoster.request(new URL(url), null, "GET", null, null, 10000, 10000);
                        YouDaoLog.d("track " + url + " status = " + response.getStatusCode());
                    } catch (IOException e) {
                        YouDaoLog.w("track failed: " + url);
                    }
                }
            }
        });
    }

    /** Appends the URL-encoded parameters to the URL's query. */
    public static void trackWithParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        track(url + (url.contains("?") ? "&" : "?") + UrlUtils.encodeParams(params));
    }
}
