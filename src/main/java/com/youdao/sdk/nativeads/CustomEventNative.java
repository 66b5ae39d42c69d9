package com.youdao.sdk.nativeads;

/**
 * A source of native ads that CustomEventNativeFactory creates by class name. Subclasses need a
 * no-argument constructor.
 */
public abstract class CustomEventNative {
}
