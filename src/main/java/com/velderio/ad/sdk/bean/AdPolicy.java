/*
 * Lombok bean grouping the app, banner, interstitial and channel configs, with a getter and setter
 * for each.
 */
package com.velderio.ad.sdk.bean;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AdPolicy {
    private List<AppConfig> appConfigs;
    private List<BannerConfig> bannerConfigs;
    private InterstitialConfig interstitialConfig;
    private List<ChannelBean> channels;
}
