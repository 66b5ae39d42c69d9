/*
 * Sends a JSON body by HTTP POST on a pooled background thread and reports the response text, or a
 * failure reason, to a ResponseCallback.
 */
package com.velderio.ad.sdk.yxx.net;

import com.velderio.ad.sdk.yxx.callback.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpPoster {
    /**
     * Cached pool: threads are made on demand and reused, and one static pool serves every
     * instance.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Posts the JSON off the calling thread. The callback gets the body on a 2xx status and the
     * reason otherwise, on the posting thread.
     */
    public void postJson(final String url, final String json, final ResponseCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Encoded before connecting so that its byte length can set the fixed
                    // streaming size.
                    byte[] body = json.getBytes(StandardCharsets.UTF_8);
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds each for connect and read; a slow server raises
                    // SocketTimeoutException, which reaches onFailure.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    // Streamed, so a dropped connection fails the post instead of sending it again.
                    conn.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body);
                    }
                    // getResponseCode finishes the request if needed and blocks until the status
                    // line arrives.
                    int status = conn.getResponseCode();
                    // Integer division keeps the hundreds digit, so 204 / 100 is 2 and passes,
                    // while 301 / 100 is 3 and fails.
                    if (status / 100 == 2) {
                        // An exception thrown by onSuccess itself is caught below and passed to
                        // onFailure, so one callback can get both calls.
                        callback.onSuccess(read(conn.getInputStream()));
                    } else {
                        callback.onFailure("HTTP " + status);
                    }
                } catch (Exception e) {
                    // toString gives the exception's class name followed by its message.
                    callback.onFailure(e.toString());
                } finally {
                    if (conn != null) {
                        // Runs on success and failure alike and closes this request's connection.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream even when a read throws.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream and, with a non-empty buffer, never returns
            // 0, so > 0 ends the loop only at the end.
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole body is decoded as UTF-8 once at the end, so multi-byte characters split
            // across buffers stay intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
