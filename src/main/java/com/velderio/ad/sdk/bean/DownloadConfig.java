/*
 * Lombok bean with a download's title, icon, page URL, download URL and app name.
 */
package com.velderio.ad.sdk.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DownloadConfig {
    private String title;
    private String icon;
    private String url;
    private String downloadUrl;
    private String appName;
}
