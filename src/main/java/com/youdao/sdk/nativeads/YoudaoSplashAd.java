package com.youdao.sdk.nativeads;

import org.json.JSONObject;

/**
 * A preloaded splash ad: its id, its share of the rotation (weight) and when it may show.
 */
public class YoudaoSplashAd {
    private final String id;
    private final int weight;
    private final long startTime;
    private final long endTime;

    public YoudaoSplashAd(JSONObject json) {
        this.id = json.optString("id");
        this.weight = json.optInt("weight");
        this.startTime = json.optLong("startTime");
        this.endTime = json.optLong("endTime");
    }

    public int getWeight() {
        return weight;
    }

    /** Valid between its start and end times; 0 leaves that end open. */
    public boolean isAdValid() {
        long now = System.currentTimeMillis();
        return (startTime == 0 || now >= startTime) && (endTime == 0 || now <= endTime);
    }

    @Override
    public String toString() {
        return "YoudaoSplashAd{id=" + id + ", weight=" + weight + ", startTime=" + startTime + ", endTime=" + endTime + "}";
    }
}
