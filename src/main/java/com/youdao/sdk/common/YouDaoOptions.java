package com.youdao.sdk.common;

/**
 * Options an app sets for the whole SDK.
 */
public class YouDaoOptions {
    private volatile boolean sdkOpenOtherApkEnabled = true;

    /** Whether the SDK may open other apps for an ad's scheme links. */
    public boolean isSdkOpenOtherApkEnabled() {
        return sdkOpenOtherApkEnabled;
    }

    public void setSdkOpenOtherApkEnabled(boolean enabled) {
        this.sdkOpenOtherApkEnabled = enabled;
    }

    public YoudaoAdServer getYoudaoAdServer() {
        return YoudaoAdServer.ONLINE;
    }
}
