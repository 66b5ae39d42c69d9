/*
 * Reads the host app's display label through the context that YxAdSdk.init stored.
 */
package com.velderio.ad.sdk.tools;

import android.content.Context;

import com.velderio.ad.sdk.YxAdSdk;

public final class AppInfo {
    /** The host app's label. */
    public static String getAppName() {
        // This is null before YxAdSdk.init, so a call made earlier throws.
        Context context = YxAdSdk.getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
