/*
 * Lombok bean of one app's slot settings; every field but enabled is a String, and enabled starts
 * false.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AppConfig {
    private String appKey;
    private String position;
    private String slotId;
    private String status;
    private String category;
    private String type;
    private String version;
    private boolean enabled;
}
