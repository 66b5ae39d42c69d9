/*
 * Lombok bean of a channel's id, name, platform and textual weight.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ChannelBean {
    private String id;
    private String name;
    private String weight;
    private String platform;
}
