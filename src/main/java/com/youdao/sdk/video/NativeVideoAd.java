package com.youdao.sdk.video;

import com.youdao.sdk.nativeads.NativeResponse;

/**
 * A native ad's video: its URL, the response it came with and how it is played.
 */
public class NativeVideoAd {
    private final NativeResponse nativeResponse;
    private final String videoUrl;
    private final VideoStrategy strategy;

    public NativeVideoAd(NativeResponse nativeResponse, String videoUrl, VideoStrategy strategy) {
        this.nativeResponse = nativeResponse;
        this.videoUrl = videoUrl;
        this.strategy = strategy;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public NativeResponse getNativeResponse() {
        return nativeResponse;
    }

    public VideoStrategy getStrategy() {
        return strategy;
    }
}
