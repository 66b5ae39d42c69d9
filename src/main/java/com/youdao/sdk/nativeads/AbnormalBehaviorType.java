package com.youdao.sdk.nativeads;

/**
 * Kinds of abnormal ad behaviour the SDK reports, each with the value the report carries.
 */
public enum AbnormalBehaviorType {
    QUICK_APP(1);

    private final int value;

    AbnormalBehaviorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
