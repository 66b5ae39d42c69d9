/*
 * Forwards each message to Android's Log at the level of the method's name, always under the one
 * fixed tag, so all SDK output can be filtered by it; the two-argument forms also log the
 * throwable.
 */
package com.youdao.sdk.common.logging;

import android.util.Log;

public final class YouDaoLog {
    private static final String TAG = "YouDaoSDK";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable throwable) {
        Log.d(TAG, msg, throwable);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String msg, Throwable throwable) {
        Log.w(TAG, msg, throwable);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
