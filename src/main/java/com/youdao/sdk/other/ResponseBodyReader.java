package com.youdao.sdk.other;

import java.nio.charset.StandardCharsets;

public abstract class ResponseBodyReader {
    /** The body as UTF-8 text; null when there is none. */
    public static String read(HttpResponse response) {
        if (response == null || response.getBody() == null) {
            return null;
        }
        return new String(response.getBody(), StandardCharsets.UTF_8);
    }
}
