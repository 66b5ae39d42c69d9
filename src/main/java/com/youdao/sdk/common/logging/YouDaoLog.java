package com.youdao.sdk.common.logging;

import android.util.Log;

public final class YouDaoLog {
    private static final String TAG = "YouDaoSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
