/*
 * Lombok bean of one ad's display settings; the booleans autoPlay, mute and skippable start false
 * until they are set.
 */
package com.velderio.ad.sdk.yxx.config;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BaseConfig {
    private String id;
    private String title;
    private String image;
    private String url;
    private String extra;
    private boolean autoPlay;
    private String packageName;
    private boolean mute;
    private boolean skippable;
}
