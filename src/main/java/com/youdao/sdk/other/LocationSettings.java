package com.youdao.sdk.other;

public abstract class LocationSettings {
    /**
     * How much of the device's location the SDK uses: none, rounded, or as given.
     */
    public enum LocationPrecision {
        DISABLED,
        TRUNCATED,
        PRECISE
    }
}
