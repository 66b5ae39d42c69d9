package com.velderio.ad.sdk.tools;

import android.util.Log;

import com.velderio.ad.sdk.bean.ErrorReporter;

public final class LogUtils {
    private static final String TAG = "VelderioAd";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * Logs the error and reports it to the SDK's server under its code.
     */
    public static void e(int code, Exception e) {
        Log.e(TAG, code + ": " + e.getMessage());
        ErrorReporter.reportError(code, e);
    }
}
