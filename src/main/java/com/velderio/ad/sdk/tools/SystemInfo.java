package com.velderio.ad.sdk.tools;

import android.os.Build;
import android.os.SystemClock;

public final class SystemInfo {
    /** The hardware name and the number of cores, such as "ranchu,8". */
    public static String getCpuInfo() {
        return Build.HARDWARE + "," + Runtime.getRuntime().availableProcessors();
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version", "");
    }

    /** When the device booted, in milliseconds since the epoch. */
    public static long getBootTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
