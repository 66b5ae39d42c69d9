/*
 * Pairs each error kind with the number it reports; getCode gives that number, e.g. 60 for
 * ERROR_VIDEO_DOWNLOAD_FAIL.
 */
package com.youdao.sdk.nativeads;

public enum NativeErrorCode {
    LOCATION_UNSPECIFIED(40),
    LOCATION_PERMISSION_NEEDED(41),
    LOCATION_PROVIDER_DISABLED(42),
    ERROR_VIDEO_DOWNLOAD_FAIL(60);

    private final int code;

    NativeErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
