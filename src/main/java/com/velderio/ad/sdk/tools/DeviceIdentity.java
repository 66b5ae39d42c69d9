package com.velderio.ad.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velderio.ad.sdk.YxAdSdk;

public final class DeviceIdentity {
    /** The active network's type name, such as "WIFI" or "MOBILE"; "" when offline. */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) YxAdSdk.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "";
    }

    public static String getOperator() {
        return DeviceIds.orEmpty(DeviceIds.telephony().getNetworkOperatorName());
    }

    /** MCC and MNC of the registered network. */
    public static String getOperatorCode() {
        return DeviceIds.orEmpty(DeviceIds.telephony().getNetworkOperator());
    }

    public static String getUserAgent() {
        return System.getProperty("http.agent", "");
    }
}
