/*
 * Answers whether the app may use the network or location. The network checks read the type
 * NetworkStateManager reports: any type but NONE counts as available, and only WIFI as suitable.
 * The location check asks the context for the fine and coarse permissions.
 */
package com.youdao.sdk.other;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public abstract class NetworkChecker {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkStateManager.getInstance(context).getNetworkType() != NetworkType.NONE;
    }

    /** Wi-Fi, the network videos are fetched on. */
    public static boolean isNetworkSuitable(Context context) {
        return NetworkStateManager.getInstance(context).getNetworkType() == NetworkType.WIFI;
    }

    /** Fine or coarse location is granted. */
    public static boolean hasLocationPermission(Context context) {
        // Either permission is enough, so an app granted only coarse location passes.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
