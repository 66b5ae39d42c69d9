package com.youdao.sdk.nativeads;

public final class YouDaoNative {
    /** The macro in a tracker URL that stands for a time in milliseconds. */
    public static final String TIME = "__TIME__";
}
