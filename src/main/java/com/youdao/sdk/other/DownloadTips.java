/*
 * Holds the SDK's external-files cache path, default notification channel strings, and a Chinese
 * download prompt that says whether the network is Wi-Fi.
 */
package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.YoudaoSDK;

public abstract class DownloadTips {

    /**
     * Evaluated once, when the class loads, so the application context must already be set by
     * then.
     */
    public final static String cacheDir = YoudaoSDK.getApplicationContext().getExternalFilesDir("yd_sdk_path") + "/";

    public static String channelId = "ad_notify_channel_id_default";
    public static String channelName = "ad_notify_channel_name_default";

    public static String buildWifiPrompt(String name, Context context) {
        NetworkType type = NetworkStateManager.getInstance(context).getNetworkType();
        String wifiState = NetworkType.WIFI == type ? "wifi" : "非wifi";
        return "当前为"+wifiState+"网络，开始下载'"+name+"'应用？";
    }



}
