package com.youdao.sdk.common;

/**
 * Keeps the OAID that the phone's own service gives the app; empty until it is set.
 */
public final class OAIDHelper {
    private static final OAIDHelper INSTANCE = new OAIDHelper();
    private volatile String oaid = "";

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    public String getOAID() {
        return oaid;
    }

    public void setOAID(String oaid) {
        this.oaid = oaid != null ? oaid : "";
    }
}
