/*
 * Pairs an ad unit id with one NativeAdInterface and reads everything else from that ad on each
 * call. The id getters look up the ad's extras through extra, the tracker getters copy the ad's
 * sets, and recordAbnormalBehavior sends the unit id, creative id and bid to DataTracker.
 */
package com.youdao.sdk.nativeads;

import com.youdao.sdk.other.DataTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad loaded for an ad unit. Its trackers come from the ad; its ids from the ad's extras.
 */
public class NativeResponse {
    /**
     * Keys into the ad's extras; the ad has to store its values under exactly these names for the
     * getters below to find them.
     */
    public static final String EXTRA_CREATIVE_ID = "creativeid";
    public static final String EXTRA_BID = "bid";
    public static final String EXTRA_PACKAGE_NAME = "packageName";
    public static final String EXTRA_VIDEO_KEY = "videoKey";

    private final String adUnitId;
    private final NativeAdInterface nativeAd;

    public NativeResponse(String adUnitId, NativeAdInterface nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getCreativeId() {
        return extra(EXTRA_CREATIVE_ID);
    }

    public String getYouDaoBid() {
        return extra(EXTRA_BID);
    }

    public String getAdPackageName() {
        return extra(EXTRA_PACKAGE_NAME);
    }

    public String getVideoKey() {
        return extra(EXTRA_VIDEO_KEY);
    }

    /**
     * Each call returns a new list in the set's iteration order, so a caller may change it without
     * touching the ad's set.
     */
    public List<String> getApkStartDownloadTrackers() {
        return new ArrayList<String>(nativeAd.getApkDownloadStartTrackers());
    }

    public List<String> getApkDownloadCompleteTrackers() {
        return new ArrayList<String>(nativeAd.getApkDownloadCompleteTrackers());
    }

    public List<String> getApkStartInstallTrackers() {
        return new ArrayList<String>(nativeAd.getApkInstallStartTrackers());
    }

    public List<String> getApkInstallCompleteTrackers() {
        return new ArrayList<String>(nativeAd.getApkInstallCompleteTrackers());
    }

    public List<String> getMInvokeTrackers() {
        return new ArrayList<String>(nativeAd.getInvokeTrackers());
    }

    public void recordAbnormalBehavior(AbnormalBehaviorType type, String url) {
        // The creative id and bid are read at call time; an ad lacking them sends "" for each.
        DataTracker.recordAbnormalBehavior(type, url, adUnitId, getCreativeId(), getYouDaoBid());
    }

    /** An extra as text; "" when the ad has none. */
    private String extra(String key) {
        // An extra stored as the Integer 12 comes back as "12"; a missing key gives "".
        Object value = nativeAd.getExtra(key);
        return value != null ? value.toString() : "";
    }
}
