/*
 * Lombok bean of interstitial settings; every field, interval and maxCount included, is a String
 * that callers must parse.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class InterstitialConfig {
    private String startTime;
    private String endTime;
    private String interval;
    private String maxCount;
    private String delay;
    private String status;
}
