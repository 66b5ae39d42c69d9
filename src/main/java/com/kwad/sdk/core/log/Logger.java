package com.kwad.sdk.core.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "KSAdSDK";

    /**
     * Logs the throwable with its stack trace under the SDK's tag.
     */
    public static void printStackTrace(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    /**
     * Prints only the stack trace, without logging.
     */
    public static void printStackTraceOnly(Throwable throwable) {
        throwable.printStackTrace();
    }
}
