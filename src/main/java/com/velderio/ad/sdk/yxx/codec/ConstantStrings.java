package com.velderio.ad.sdk.yxx.codec;

public final class ConstantStrings {
    /**
     * Gives the text kept under a constant. The constants hold their own names, so this hands its
     * argument back unchanged.
     */
    public static String decode(String value) {
        return value;
    }
}
