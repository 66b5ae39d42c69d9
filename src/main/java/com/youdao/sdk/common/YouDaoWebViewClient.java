package com.youdao.sdk.common;

import android.webkit.WebViewClient;

/**
 * The SDK's base for the clients it sets on a YouDaoWebView.
 */
public class YouDaoWebViewClient extends WebViewClient {
}
