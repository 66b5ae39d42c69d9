/*
 * Static helpers for a YouDaoWebView: one applies the WebSettings, one loads a URL with clients
 * that drive the host activity's title and progress and hide the views on error, and one starts
 * cookie syncing. configureWebSettings and loadPageWithListeners are independent, and both act on
 * the view passed in.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.youdao.sdk.common.YouDaoWebChromeClient;
import com.youdao.sdk.common.YouDaoWebView;
import com.youdao.sdk.common.YouDaoWebViewClient;

public abstract class WebViewUtils {
    public static void configureWebSettings(YouDaoWebView view) {
        final WebSettings webSettings = view.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // Use compatibility mode for mixed content on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from Lollipop (API 21), hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Enable zooming
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        // Lets the page's viewport meta tag control the layout width instead of the view's own
        // width.
        webSettings.setUseWideViewPort(true);
    }

    public static void loadPageWithListeners(
            final YouDaoWebView view,
            final String targetUrl,
            final Activity activity,
            final View progressView,
            final View progressContainer) {
        // On a load error it shows the description in a short toast and hides the web view, the
        // progress view and its container, each only if non-null.
        view.setWebViewClient(new YouDaoWebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                String message = "Browser error: " + description;
                Toast.makeText(activity, message, Toast.LENGTH_SHORT ).show();

                if (webView != null) {
                    webView.setVisibility(View.INVISIBLE);
                }

                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }

                if (progressContainer != null) {
                    progressContainer.setVisibility(View.INVISIBLE);
                }
            }
        });

        view.setWebChromeClient(new YouDaoWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Every progress event resets the title to "Loading..."; at 100 it becomes the
                // page URL and the progress view is hidden, both only when the activity is
                // non-null.
                try {
                    if (activity != null) {
                        activity.setTitle("Loading...");
                    }
                    if (activity != null) {
                        // Activity progress runs from 0 to 10000, so WebView's 0–100 is scaled: 45
                        // becomes 4500.
                        activity.setProgress(newProgress * 100);
                    }

                    if (newProgress >= 100) {
                        if (activity != null) {
                            // Sets the title bar title to be the URL of the webview
                            activity.setTitle(view.getUrl());
                            if (progressView != null ){
                                progressView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Any exception here, including from the superclass, is caught and ignored, so
                    // it does not leave the callback.
                    super.onProgressChanged(view, newProgress);
                }catch (Exception e){

                }

            }
        });

        view.loadUrl(targetUrl);
    }

    public static void syncCookies(Context context) {
        // createInstance has to come before getInstance, which throws IllegalStateException
        // otherwise.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
    }
}
