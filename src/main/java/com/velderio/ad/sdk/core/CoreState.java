package com.velderio.ad.sdk.core;

public final class CoreState {
    /** 0 until YxAdSdk.init has run, 1 after. */
    public static int initState;
}
