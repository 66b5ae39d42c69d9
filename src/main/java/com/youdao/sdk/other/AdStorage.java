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
    private static final String KEY_WEIGHT_INDEX = "splash_weight_index";
    private static final String KEY_FAIL_TYPE = "splash_fail_type";

    /** On until a stored value turns it off. */
    public static boolean isQuickAppFilterEnabled() {
        return prefs().getBoolean(KEY_QUICK_APP_FILTER, true);
    }

    public static void setQuickAppFilterEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_QUICK_APP_FILTER, enabled).apply();
    }

    /** The splash rotation's position, 0 until one is saved. */
    public static int getWeightIndex() {
        return prefs().getInt(KEY_WEIGHT_INDEX, 0);
    }

    public static void saveWeightIndex(int index) {
        prefs().edit().putInt(KEY_WEIGHT_INDEX, index).apply();
    }

    /** The fail type kept by saveFailType, "" if none. */
    public static String getFailTypePrefix() {
        return prefs().getString(KEY_FAIL_TYPE, "");
    }

    public static void saveFailType(String failType) {
        prefs().edit().putString(KEY_FAIL_TYPE, failType).apply();
    }

    private static SharedPreferences prefs() {
        return YoudaoSDK.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
