/*
 * Keeps video playback positions in memory for the life of the process.
 */
package com.youdao.sdk.other;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存视频播放位置
 */
public abstract class VideoPositionCache {
    public static Map<String, Integer> positionMap = new HashMap<>();

    /**
     * Prefixes the UrlKeyUtils key with video_pos_, so savePosition overwrites any earlier
     * position stored for the same URL.
     */
    public static String buildKey(String videoUrl) {
        String videoKey = UrlKeyUtils.getKey(videoUrl);
        return "video_pos_" + videoKey;
    }

    /**
     * 存储当前位置
     * @param videoUrl videoUrl
     * @param position position
     */
    public static void savePosition(String videoUrl, int position) {
        String key = buildKey(videoUrl);
        positionMap.put(key, position);
    }
}
