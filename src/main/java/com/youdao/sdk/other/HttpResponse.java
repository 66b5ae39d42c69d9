package com.youdao.sdk.other;

/**
 * A finished HTTP exchange: its status, the length its header gave (-1 if none) and its body.
 */
public class HttpResponse {
    private final int statusCode;
    private final int contentLength;
    private final byte[] body;

    public HttpResponse(int statusCode, int contentLength, byte[] body) {
        this.statusCode = statusCode;
        this.contentLength = contentLength;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getContentLength() {
        return contentLength;
    }

    public byte[] getBody() {
        return body;
    }
}
