/*
 * Stand-in for the ad service's SDK behind the Flutter plugin (no network): it answers requests by
 * calling the listeners as the service would. Only the members the plugin uses.
 */
package com.velderio.ssp.ad.listener;

import com.velderio.ssp.ad.bean.SSPAd;

/** Callbacks of a splash, banner, native or interstitial ad; each does nothing unless overridden. */
public abstract class AdLoadAdapter {
    public void onAdLoad(SSPAd ad) {
    }

    public void onAdShow(SSPAd ad) {
    }

    public void onAdClick(SSPAd ad) {
    }

    public void onAdDismiss(SSPAd ad) {
    }

    public void onError(int code, String msg) {
    }
}
