package com.youdao.sdk.nativeads;

/**
 * The SDK's own native ad source, the factory's default.
 */
public class YouDaoCustomEventNative extends CustomEventNative {
}
