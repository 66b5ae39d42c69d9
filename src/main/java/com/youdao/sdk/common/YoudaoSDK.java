package com.youdao.sdk.common;

import android.content.Context;

/**
 * The SDK's entry point: the app hands in its context once, before any other call.
 */
public final class YoudaoSDK {
    private static Context applicationContext;

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
