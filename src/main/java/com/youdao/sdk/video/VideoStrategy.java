package com.youdao.sdk.video;

/**
 * How a video ad is played: whether its video is cached before it shows.
 */
public class VideoStrategy {
    private final boolean loadCache;

    public VideoStrategy(boolean loadCache) {
        this.loadCache = loadCache;
    }

    public boolean isLoadCache() {
        return loadCache;
    }
}
