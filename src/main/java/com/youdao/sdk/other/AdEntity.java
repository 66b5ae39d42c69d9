/*
 * Turns one ad's JSON into flat public fields, kept as text so they can be stored and read back as
 * they came. Each tracker field holds the key's raw value as a string, so a JSON array arrives as
 * its JSON text and must be parsed again before use. AdCacheHelper uses mainImageUrl to fetch and
 * cache a splash image.
 */
package com.youdao.sdk.other;

import org.json.JSONObject;

/**
 * One ad as the server sends it. Each field is read from the key of the same name; tracker lists
 * and extras are kept as their JSON text.
 */
public class AdEntity {
    public String id;
    /** The ad's whole JSON text, as the database keeps it. */
    public String content;
    public String impressionTrackers;
    public String clickTrackers;
    public String ctaTrackers;
    public String invokeTrackers;
    public String dpTrackers;
    public String dpSuccessTrackers;
    public String dpFailedTrackers;
    public String wxTrackers;
    public String wxSuccessTrackers;
    public String wxFailedTrackers;
    public String wxMiniProgram;
    public String monitorImpressionUrls;
    public String monitorClickUrls;
    public String apkDownloadStartTrackers;
    public String apkDownloadCompleteTrackers;
    public String apkInstallStartTrackers;
    public String apkInstallCompleteTrackers;
    public String renderName;
    public String extras;
    /**
     * AdCacheHelper.cacheAd skips caching when this is empty.
     */
    public String mainImageUrl;
    public String iconImageUrl;
    public String title;
    public String text;
    public String callToAction;
    public String downloadAppInfo;
    public String clickDestinationUrl;
    /**
     * Boxed so that null can mark a missing rating apart from a rating of 0.
     */
    public Double starRating;

    /**
     * The id comes from the caller, not from the JSON.
     */
    public AdEntity(String id, JSONObject json) {
        this.id = id;
        // The whole object as JSON text, so the entity can be rebuilt from it later.
        this.content = json.toString();
        // optString gives "" for a missing key, so no text field here ends up null; an array value
        // such as ["a","b"] comes as that text.
        this.impressionTrackers = json.optString("impressionTrackers");
        this.clickTrackers = json.optString("clickTrackers");
        this.ctaTrackers = json.optString("ctaTrackers");
        this.invokeTrackers = json.optString("invokeTrackers");
        this.dpTrackers = json.optString("dpTrackers");
        this.dpSuccessTrackers = json.optString("dpSuccessTrackers");
        this.dpFailedTrackers = json.optString("dpFailedTrackers");
        this.wxTrackers = json.optString("wxTrackers");
        this.wxSuccessTrackers = json.optString("wxSuccessTrackers");
        this.wxFailedTrackers = json.optString("wxFailedTrackers");
        this.wxMiniProgram = json.optString("wxMiniProgram");
        this.monitorImpressionUrls = json.optString("monitorImpressionUrls");
        this.monitorClickUrls = json.optString("monitorClickUrls");
        this.apkDownloadStartTrackers = json.optString("apkDownloadStartTrackers");
        this.apkDownloadCompleteTrackers = json.optString("apkDownloadCompleteTrackers");
        this.apkInstallStartTrackers = json.optString("apkInstallStartTrackers");
        this.apkInstallCompleteTrackers = json.optString("apkInstallCompleteTrackers");
        this.renderName = json.optString("renderName");
        this.extras = json.optString("extras");
        this.mainImageUrl = json.optString("mainImageUrl");
        this.iconImageUrl = json.optString("iconImageUrl");
        this.title = json.optString("title");
        this.text = json.optString("text");
        this.callToAction = json.optString("callToAction");
        this.downloadAppInfo = json.optString("downloadAppInfo");
        this.clickDestinationUrl = json.optString("clickDestinationUrl");
        // Null only when the key is absent; a present value that isn't a number, such as a word or
        // JSON null, gives NaN rather than null.
        this.starRating = json.has("starRating") ? json.optDouble("starRating") : null;
    }
}
