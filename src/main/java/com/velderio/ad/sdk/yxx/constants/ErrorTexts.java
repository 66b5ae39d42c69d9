/*
 * Constants shared across the SDK: version values, and a block of message and key names. Because
 * each value equals its field name, a lookup through ConstantStrings.decode yields that name, so a
 * log line or JSON key built from one shows text like "KEY_MUTE".
 */
package com.velderio.ad.sdk.yxx.constants;

/**
 * Keys and texts read through ConstantStrings.decode, each holding its own name, and the SDK's
 * version and channel, used as they are.
 */
public final class ErrorTexts {
    /**
     * Version name paired with SDK_VERSION_CODE below, so 1.0.0 goes with 100.
     */
    public static final String SDK_VERSION = "1.0.0";
    /**
     * The integer form compares as a number, so 100 is below 101, while version strings compared
     * as text can sort out of order.
     */
    public static final int SDK_VERSION_CODE = 100;
    public static final String SDK_CHANNEL = "official";

    /**
     * Names sort as text, not by number, so the run from 1115 to 1144 sits between 11 and 12; a
     * new code goes where its text sorts.
     */
    public static final String ERROR_MSG_10 = "ERROR_MSG_10";
    public static final String ERROR_MSG_11 = "ERROR_MSG_11";
    /**
     * Thirty consecutive codes, 1115 through 1144, each has its own constant.
     */
    public static final String ERROR_MSG_1115 = "ERROR_MSG_1115";
    public static final String ERROR_MSG_1116 = "ERROR_MSG_1116";
    public static final String ERROR_MSG_1117 = "ERROR_MSG_1117";
    public static final String ERROR_MSG_1118 = "ERROR_MSG_1118";
    public static final String ERROR_MSG_1119 = "ERROR_MSG_1119";
    public static final String ERROR_MSG_1120 = "ERROR_MSG_1120";
    public static final String ERROR_MSG_1121 = "ERROR_MSG_1121";
    public static final String ERROR_MSG_1122 = "ERROR_MSG_1122";
    public static final String ERROR_MSG_1123 = "ERROR_MSG_1123";
    public static final String ERROR_MSG_1124 = "ERROR_MSG_1124";
    public static final String ERROR_MSG_1125 = "ERROR_MSG_1125";
    public static final String ERROR_MSG_1126 = "ERROR_MSG_1126";
    public static final String ERROR_MSG_1127 = "ERROR_MSG_1127";
    public static final String ERROR_MSG_1128 = "ERROR_MSG_1128";
    public static final String ERROR_MSG_1129 = "ERROR_MSG_1129";
    public static final String ERROR_MSG_1130 = "ERROR_MSG_1130";
    public static final String ERROR_MSG_1131 = "ERROR_MSG_1131";
    public static final String ERROR_MSG_1132 = "ERROR_MSG_1132";
    public static final String ERROR_MSG_1133 = "ERROR_MSG_1133";
    public static final String ERROR_MSG_1134 = "ERROR_MSG_1134";
    public static final String ERROR_MSG_1135 = "ERROR_MSG_1135";
    public static final String ERROR_MSG_1136 = "ERROR_MSG_1136";
    public static final String ERROR_MSG_1137 = "ERROR_MSG_1137";
    public static final String ERROR_MSG_1138 = "ERROR_MSG_1138";
    public static final String ERROR_MSG_1139 = "ERROR_MSG_1139";
    public static final String ERROR_MSG_1140 = "ERROR_MSG_1140";
    public static final String ERROR_MSG_1141 = "ERROR_MSG_1141";
    public static final String ERROR_MSG_1142 = "ERROR_MSG_1142";
    public static final String ERROR_MSG_1143 = "ERROR_MSG_1143";
    public static final String ERROR_MSG_1144 = "ERROR_MSG_1144";
    public static final String ERROR_MSG_12 = "ERROR_MSG_12";
    public static final String ERROR_MSG_13 = "ERROR_MSG_13";
    public static final String ERROR_MSG_14 = "ERROR_MSG_14";
    public static final String ERROR_MSG_15 = "ERROR_MSG_15";
    public static final String ERROR_MSG_16 = "ERROR_MSG_16";
    public static final String ERROR_MSG_17 = "ERROR_MSG_17";
    public static final String ERROR_MSG_18 = "ERROR_MSG_18";
    public static final String ERROR_MSG_3001 = "ERROR_MSG_3001";
    /**
     * A negative code is spelled with MINUS because a Java name cannot hold a minus sign.
     */
    public static final String ERROR_MSG_MINUS_900 = "ERROR_MSG_MINUS_900";
    /**
     * Key names follow in alphabetical order; renaming a field without its string would split the
     * name from the value.
     */
    public static final String KEY_APP_LIST = "KEY_APP_LIST";
    public static final String KEY_AUTO_PLAY = "KEY_AUTO_PLAY";
    public static final String KEY_DEEP_LINK = "KEY_DEEP_LINK";
    public static final String KEY_EXTRA = "KEY_EXTRA";
    public static final String KEY_HOST_APP_NAME = "KEY_HOST_APP_NAME";
    public static final String KEY_LANDING_URL = "KEY_LANDING_URL";
    public static final String KEY_MUTE = "KEY_MUTE";
    public static final String KEY_REWARD_NAME = "KEY_REWARD_NAME";
    public static final String KEY_SDK_CHANNEL = "KEY_SDK_CHANNEL";
    public static final String KEY_SDK_VERSION = "KEY_SDK_VERSION";
    public static final String KEY_SDK_VERSION_CODE = "KEY_SDK_VERSION_CODE";
    public static final String KEY_SKIPPABLE = "KEY_SKIPPABLE";
    public static final String KEY_VERSION_CODE = "KEY_VERSION_CODE";
    public static final String KEY_VERSION_NAME = "KEY_VERSION_NAME";
    /**
     * Failure-text names come last, also in alphabetical order.
     */
    public static final String MSG_BUILD_DEVICE_INFO_FAILED = "MSG_BUILD_DEVICE_INFO_FAILED";
    public static final String MSG_PARSE_BASE_CONFIG_FAILED = "MSG_PARSE_BASE_CONFIG_FAILED";
    public static final String MSG_PARSE_FEED_CONFIG_FAILED = "MSG_PARSE_FEED_CONFIG_FAILED";
    public static final String MSG_PARSE_REWARD_CONFIG_FAILED = "MSG_PARSE_REWARD_CONFIG_FAILED";
    public static final String MSG_PARSE_REWARD_CONFIG_LIST_FAILED = "MSG_PARSE_REWARD_CONFIG_LIST_FAILED";
}
