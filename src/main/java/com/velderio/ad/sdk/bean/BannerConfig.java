/*
 * Lombok bean for one banner: name, title, link, image, description and a weight kept as text.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BannerConfig {
    private String name;
    private String title;
    private String url;
    private String image;
    private String desc;
    private String weight;
}
