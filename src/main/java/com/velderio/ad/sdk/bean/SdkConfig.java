/*
 * Lombok bean holding appId, devId, token, sign and a numeric updateTime, each with a getter and
 * setter.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SdkConfig {
    private String appId;
    private String devId;
    private long updateTime;
    private String token;
    private String sign;
}
