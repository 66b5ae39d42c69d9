package com.youdao.sdk.common;

import android.webkit.WebChromeClient;

/**
 * The SDK's base for the chrome clients it sets on a YouDaoWebView.
 */
public class YouDaoWebChromeClient extends WebChromeClient {
}
