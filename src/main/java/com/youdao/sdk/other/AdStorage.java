package com.youdao.sdk.other;

import android.content.Context;
import android.content.SharedPreferences;

import com.youdao.sdk.common.YoudaoSDK;

/**
 * Small values the SDK keeps in its own SharedPreferences.
 */
public abstract class AdStorage {
    private static final String PREFS = "youdao_sdk_storage";
    private static final String KEY_QUICK_APP_FILTER = "quick_app_filter";

    /** On until a stored value turns it off. */
    public static boolean isQuickAppFilterEnabled() {
        return prefs().getBoolean(KEY_QUICK_APP_FILTER, true);
    }

    public static void setQuickAppFilterEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_QUICK_APP_FILTER, enabled).apply();
    }

    private static SharedPreferences prefs() {
        return YoudaoSDK.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
