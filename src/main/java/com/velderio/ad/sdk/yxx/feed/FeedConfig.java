/*
 * Lombok bean of a feed ad's look and links; style is an int that starts at 0.
 */
package com.velderio.ad.sdk.yxx.feed;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FeedConfig {
    private int style;
    private String title;
    private String icon;
    private String appName;
    private String deepLink;
    private String landingUrl;
}
