/*
 * Gathers device, app and network identifiers from platform APIs. Most of them go through the
 * application context that YxAdSdk.init saved, so only the Build, Locale and NetworkInterface
 * readers work before init. The telephony reads catch RuntimeException, which covers a
 * SecurityException when a permission is missing, and return "" instead; orEmpty turns a null into
 * the same "". Package lookups turn NameNotFoundException into null, which the version and
 * install-time getters report as "" or -1.
 */
package com.velderio.ad.sdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.velderio.ad.sdk.YxAdSdk;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device and app ids as the platform gives them. An id the platform withholds is "".
 */
public final class DeviceIds {

    /** The IMEI, which only privileged apps may read. */
    public static String getPrimaryDeviceId() {
        // Same value as getImei, so it is "" whenever that read is refused.
        return getImei();
    }

    public static String getFallbackDeviceId() {
        // Falls back to the Android ID, which needs no permission to read.
        return getAndroidId();
    }

    public static String getImei() {
        try {
            // getImei throws SecurityException without the needed privilege, and the catch below
            // turns that into "".
            return orEmpty(telephony().getImei());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImsi() {
        try {
            // The subscriber id is read the same way and becomes "" when it is refused or absent.
            return orEmpty(telephony().getSubscriberId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getAndroidId() {
        // No try is needed here because reading ANDROID_ID is not permission-gated, but a null
        // result still becomes "".
        return orEmpty(Settings.Secure.getString(YxAdSdk.getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** The Wi-Fi MAC address, which apps are not given from Android 11 on. */
    public static String getMac() {
        try {
            // Looks up the Wi-Fi interface by the name "wlan0"; a device that names it otherwise
            // gives null here and "" below.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // getHardwareAddress returns null when the address is withheld or the interface has
            // none.
            byte[] address = wlan != null ? wlan.getHardwareAddress() : null;
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                // The separator goes before every byte except the first.
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x pads each byte to two lowercase hex digits and reads it as unsigned, so six
                // bytes become text of the form "0a:1b:2c:3d:4e:5f".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Catches SocketException and anything else, so no failure reaches the caller.
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenWidth() {
        // The size is in pixels, not dp; divide by getDensity for dp, so 1080 px at density 3.0 is
        // 360 dp.
        return YxAdSdk.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return YxAdSdk.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity() {
        return YxAdSdk.getContext().getResources().getDisplayMetrics().density;
    }

    public static String getLanguage() {
        // Gives only the language code, such as "en", without the country.
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName() {
        return YxAdSdk.getContext().getPackageName();
    }

    public static String getVersionName(String packageName) {
        // Any package name may be passed, not only this app's own.
        PackageInfo info = packageInfo(packageName);
        // A missing package and a null versionName both give "".
        return info != null ? orEmpty(info.versionName) : "";
    }

    public static long getVersionCode(String packageName) {
        PackageInfo info = packageInfo(packageName);
        // getLongVersionCode joins versionCodeMajor and versionCode; -1 marks a package that was
        // not found.
        return info != null ? info.getLongVersionCode() : -1;
    }

    public static long getInstallTime(String packageName) {
        PackageInfo info = packageInfo(packageName);
        // Milliseconds since the epoch of the first install, or -1 when the package is not found.
        return info != null ? info.firstInstallTime : -1;
    }

    /** The battery's charge in percent. */
    public static int getBatteryLevel() {
        BatteryManager manager = (BatteryManager) YxAdSdk.getContext().getSystemService(Context.BATTERY_SERVICE);
        // Reads BATTERY_PROPERTY_CAPACITY, a percentage such as 85.
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /** The package names of the apps visible to this one. */
    public static List<String> getAppList() {
        List<String> names = new ArrayList<>();
        // Flags of 0 ask for bare PackageInfo entries; from Android 11 on, the list holds only the
        // packages this app may see.
        for (PackageInfo info : YxAdSdk.getContext().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }

    /**
     * Shared lookup for the three package getters; flags of 0 keep the returned info minimal.
     */
    private static PackageInfo packageInfo(String packageName) {
        try {
            return YxAdSdk.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Callers turn this null into "" or -1.
            return null;
        }
    }

    /**
     * Package-private so that DeviceIdentity reads operator data through the same manager.
     */
    static TelephonyManager telephony() {
        return (TelephonyManager) YxAdSdk.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    static String orEmpty(String value) {
        // Maps null to "", the common empty result of these getters.
        return value != null ? value : "";
    }
}
