/*
 * Stand-in for the ad service's SDK behind the Flutter plugin (no network): it answers requests by
 * calling the listeners as the service would. Only the members the plugin uses.
 */
package com.velderio.ssp.ad.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.velderio.ssp.ad.bean.SSPAd;
import com.velderio.ssp.ad.listener.AdLoadAdapter;
import com.velderio.ssp.ad.listener.RewardVideoAdAdapter;
import com.velderio.ssp.base.listener.LoginCallback;

/**
 * Loads one ad for an activity. Callbacks come on the main thread. A view ad is a solid blue view
 * that reports a click when tapped and closes through its child, a "Close" button; a splash
 * closes by itself after five seconds; a reward video plays for fifteen seconds and closes at its
 * end. An empty ad id gets an error.
 */
public class AdClient {
    public static final int ERROR_EMPTY_AD_ID = 10001;
    private static final long SPLASH_MILLIS = 5000;
    private static final long REWARD_VIDEO_MILLIS = 15000;
    private static final int AD_COLOR = Color.rgb(0x1E, 0x5A, 0xA8);

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;

    public AdClient(Activity activity) {
        this.activity = activity;
    }

    /** True when an app id and key are given. */
    public static boolean init(Context context, String appId, String appKey, boolean debug) {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    /** The account is its own uid here; an empty one fails. */
    public static void login(String account, LoginCallback callback) {
        if (TextUtils.isEmpty(account)) {
            callback.fail("account is empty");
        } else {
            callback.suc(account);
        }
    }

    public void requestSplashAd(String adId, ViewGroup container, final AdLoadAdapter listener) {
        final SSPAd ad = show(adId, container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ad != null) {
                    close(ad, listener);
                }
            }
        }, SPLASH_MILLIS);
    }

    /** Width and height in pixels. */
    public void requestBannerAd(String adId, ViewGroup container, int width, int height, AdLoadAdapter listener) {
        show(adId, container, width, height, listener);
    }

    /** Width and height in pixels. */
    public void requestNativeAd(String adId, ViewGroup container, int width, int height, AdLoadAdapter listener) {
        show(adId, container, width, height, listener);
    }

    /** Shows over the activity's content. */
    public void requestInterstitialAd(String adId, AdLoadAdapter listener) {
        show(adId, (ViewGroup) activity.findViewById(android.R.id.content),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, listener);
    }

    public void requestRewardAd(String adId, final RewardVideoAdAdapter listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.loadRewardAdFail("ad id is empty");
            return;
        }
        final SSPAd ad = new SSPAd(adId);
        listener.loadRewardAdSuc(ad);
        listener.loadRewardVideoSuc();
        listener.startPlayRewardVideo();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.playRewardVideoCompleted(ad);
                listener.onReward(ad, true);
                listener.onReward(0);
                listener.rewardVideoClosed();
            }
        }, REWARD_VIDEO_MILLIS);
    }

    /** Stops pending callbacks and takes the ad's view away. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        removeAdView();
    }

    private SSPAd show(String adId, ViewGroup container, int width, int height, final AdLoadAdapter listener) {
        if (TextUtils.isEmpty(adId)) {
            listener.onError(ERROR_EMPTY_AD_ID, "ad id is empty");
            return null;
        }
        final SSPAd ad = new SSPAd(adId);
        listener.onAdLoad(ad);
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(AD_COLOR);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(ad);
            }
        });
        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(ad, listener);
            }
        });
        view.addView(closeButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(width, height));
        adView = view;
        listener.onAdShow(ad);
        return ad;
    }

    private void close(SSPAd ad, AdLoadAdapter listener) {
        release();
        listener.onAdDismiss(ad);
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
