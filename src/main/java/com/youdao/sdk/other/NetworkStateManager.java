/*
 * Reads device, app and connectivity facts from the Android platform each time a getter is called,
 * and caches none of them. The only state is the context kept by the constructor. Getters whose
 * platform value can be missing or refused turn null or a lookup failure into an empty string, so
 * their results can go into a report without null checks.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * The device and network facts the SDK's reports carry. Ids the platform withholds are "".
 */
public class NetworkStateManager {
    public static final String SDK_VERSION = "4.0.0";

    private final Context context;

    private NetworkStateManager(Context context) {
        // Keeping the application context rather than the caller's means a manager built from an
        // Activity does not keep that Activity alive.
        this.context = context.getApplicationContext();
    }

    /** A manager for the context's application; it keeps nothing else. */
    public static NetworkStateManager getInstance(Context context) {
        return new NetworkStateManager(context);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getAppVersion() {
        try {
            // Flags of 0 ask only for basic package info; versionName is null when the manifest
            // declares no version name.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the app's own package, and the checked exception still has to be
            // caught; it yields "".
            return "";
        }
    }

    public String getModel() {
        return Build.MODEL;
    }

    /** The IMEI, which only privileged apps may read. */
    public String getImei() {
        try {
            // Without the required permission the platform throws SecurityException, a
            // RuntimeException, so the catch turns a refusal into "".
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
            return imei != null ? imei : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    public String getAndroidId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** The host app's package name. */
    public String getSrc() {
        return context.getPackageName();
    }

    public NetworkType getNetworkType() {
        // getActiveNetworkInfo returns null when there is no default network, which the next check
        // treats as NONE.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting, not yet connected, also counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than Wi-Fi, such as Ethernet or Bluetooth, is reported as
        // MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }
}
