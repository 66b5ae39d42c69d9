/*
 * Stand-in for the ad service's SDK behind the Flutter plugin (no network): it answers requests by
 * calling the listeners as the service would. Only the members the plugin uses.
 */
package com.velderio.ssp.ad.listener;

import com.velderio.ssp.ad.bean.SSPAd;

/** Callbacks of a reward video ad; each does nothing unless overridden. */
public abstract class RewardVideoAdAdapter {
    /** Extra data for the service's reward verification; null for none. */
    public String getExtraData(SSPAd ad) {
        return null;
    }

    /** The user the reward is for; null for none. */
    public String getUserId(SSPAd ad) {
        return null;
    }

    public void loadRewardAdSuc(SSPAd ad) {
    }

    public void loadRewardAdFail(String msg) {
    }

    public void loadRewardVideoFail(int what, int extra) {
    }

    public void loadRewardVideoSuc() {
    }

    public void onReward(SSPAd ad, boolean rewardVerify) {
    }

    public void onReward(int type) {
    }

    public void playRewardVideoCompleted(int type) {
    }

    public void playRewardVideoCompleted(SSPAd ad) {
    }

    public void startPlayRewardVideo() {
    }

    public void rewardVideoClick() {
    }

    public void rewardVideoClosed() {
    }
}
