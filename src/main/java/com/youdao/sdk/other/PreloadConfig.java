package com.youdao.sdk.other;

/**
 * The splash preload settings the ad server last sent.
 */
public abstract class PreloadConfig {
    public static volatile int totalWeight;
    public static volatile int hotStart;
    public static volatile int realTimeout;

    public static void update(int totalWeight, int hotStart, int realTimeout) {
        PreloadConfig.totalWeight = totalWeight;
        PreloadConfig.hotStart = hotStart;
        PreloadConfig.realTimeout = realTimeout;
    }
}
