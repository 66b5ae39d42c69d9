package com.youdao.sdk.other;

import android.os.AsyncTask;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

public abstract class HttpPoster {
    private static final Executor EXECUTOR = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * Posts the body off the calling thread and hands the response, or null on a network error,
     * to the request's listener.
     */
    public static void post(final AdRequest request, final URL url, final String body) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = null;
                try {
                    response = request(url, null, "POST", request.contentType, body, 10000, 10000);
                } catch (IOException e) {
                    YouDaoLog.w("post failed: " + url);
                }
                if (request.listener != null) {
                    request.listener.onResponse(url.toString(), response);
                }
            }
        });
    }

    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(EXECUTOR, params);
    }

    /**
     * One exchange on the calling thread. A given host goes in the Host header; a body is sent
     * with POST only; the response body is read whole, also on an error status.
     */
    static HttpResponse request(URL url, String host, String method, String contentType, String body,
            int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            if (host != null) {
                conn.setRequestProperty("Host", host);
            }
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                // Streamed, so a dropped connection fails the post instead of sending it again.
                conn.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream input = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = input.read(buffer)) > 0) {
                        content.write(buffer, 0, n);
                    }
                }
            }
            return new HttpResponse(status, conn.getContentLength(), content.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
