/*
 * The connection states that the network-type getter reports.
 */
package com.youdao.sdk.other;

public enum NetworkType {
    NONE,
    MOBILE,
    WIFI
}
