package com.youdao.sdk.common;

/**
 * The ad server the SDK requests ads from; its key is the host.
 */
public enum YoudaoAdServer {
    ONLINE("ads.example");

    private final String key;

    YoudaoAdServer(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
