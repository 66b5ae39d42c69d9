/*
 * Receives a request's outcome: the body on success, or an error text.
 */
package com.velderio.ad.sdk.yxx.callback;

public interface ResponseCallback {
    void onSuccess(String response);

    void onFailure(String error);
}
