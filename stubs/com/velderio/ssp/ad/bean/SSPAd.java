/*
 * Stand-in for the ad service's SDK behind the Flutter plugin (no network): it answers requests by
 * calling the listeners as the service would. Only the members the plugin uses.
 */
package com.velderio.ssp.ad.bean;

/** A loaded ad. */
public class SSPAd {
    private final String adId;

    public SSPAd(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
