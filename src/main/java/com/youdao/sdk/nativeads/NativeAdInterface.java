/*
 * NativeResponse wraps one implementation and reads it only through getExtra and the APK and
 * invoke tracker sets; the other members serve code that binds, shows and tracks the ad.
 */
package com.youdao.sdk.nativeads;

import android.view.View;

import java.util.Map;
import java.util.Set;

/**
 * One native ad as a response holds it: its content, its tracker URLs and its extras.
 */
public interface NativeAdInterface {
    void prepare(View view);

    void clear(View view);

    void destroy();

    boolean isOverridingImpressionTracker();

    void recordImpression();

    int getImpressionMinTimeViewed();

    int getImpressionMinPercentageViewed();

    boolean isOverridingClickTracker();

    void handleClick(View view);

    /**
     * The Set getters are raw; NativeResponse copies the APK and invoke sets into List<String>, so
     * their elements are expected to be Strings.
     */
    Set getImpressionTrackers();

    Set getClickTrackers();

    Set getCtaTrackers();

    Set getInvokeTrackers();

    Set getDpSuccessTrackers();

    Set getDpFailedTrackers();

    Set getDpTrackers();

    Set getWxTrackers();

    Set getWxSuccessTrackers();

    Set getWxFailedTrackers();

    String getWxMiniProgram();

    Set getMonitorImpressionUrls();

    Set getMonitorClickUrls();

    Set getApkDownloadStartTrackers();

    Set getApkDownloadCompleteTrackers();

    Set getApkInstallStartTrackers();

    Set getApkInstallCompleteTrackers();

    String getRenderName();

    /**
     * NativeResponse turns a null result into "" and any other value into its toString, so an
     * implementation may keep extras of any type.
     */
    Object getExtra(String key);

    Map getExtras();

    String getMainImageUrl();

    String getIconImageUrl();

    String getTitle();

    String getText();

    String getCallToAction();

    Double getStarRating();

    String getDownloadAppInfo();

    String getClickDestinationUrl();
}
