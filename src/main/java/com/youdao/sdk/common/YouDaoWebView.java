package com.youdao.sdk.common;

import android.content.Context;
import android.webkit.WebView;

/**
 * The SDK's WebView for landing pages.
 */
public class YouDaoWebView extends WebView {
    public YouDaoWebView(Context context) {
        super(context);
    }
}
