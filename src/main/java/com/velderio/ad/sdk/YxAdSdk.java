package com.velderio.ad.sdk;

import android.content.Context;

import com.velderio.ad.sdk.core.CoreState;

/**
 * The SDK's entry point: the app hands in its context and ids once.
 */
public final class YxAdSdk {
    private static Context context;
    private static String mediaId;
    private static String devId;
    private static String oaId = "";

    /**
     * The OAID comes from the phone's own service; null keeps it empty.
     */
    public static void init(Context appContext, String media, String dev, String oaid) {
        context = appContext.getApplicationContext();
        mediaId = media;
        devId = dev;
        oaId = oaid != null ? oaid : "";
        CoreState.initState = 1;
    }

    public static Context getContext() {
        return context;
    }

    public static String getOaId() {
        return oaId;
    }

    public static String getMediaId() {
        return mediaId;
    }

    public static String getDevId() {
        return devId;
    }
}
