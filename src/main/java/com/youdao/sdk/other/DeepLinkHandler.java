/*
 * Decides how an ad click URL is handled outside the SDK's web flow and launches other apps for
 * it. handleClick is the entry point: it blocks quick-app links, tries to open non-http or market
 * links externally when the global option allows it, reports the outcome through DataTracker, and
 * leaves plain http(s) links to the caller by returning false. The other predicates classify URLs
 * by scheme, host or path.
 */
package com.youdao.sdk.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.URI;

/**
 * 深度链接
 */
public abstract class DeepLinkHandler {

    /**
     * Launches an installed app through its launcher intent; returns false when the package has no
     * launch intent or starting it throws.
     */
    public static boolean openPackageApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        } catch (AndroidRuntimeException androidException) {
            return false;
        }
    }

    /**
     * Fires an ACTION_VIEW intent for the URI in a new task; any exception, including no matching
     * activity, returns false.
     */
    public static boolean openUriInApp(Context context, String uri, String packageName) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return false;
        }
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // URIs starting with tbopen also clear the target task.
        if (uri.startsWith("tbopen")) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }

        // 指定包名去打开
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTypeThree(String adType) {
        return "3".equals(adType);
    }

    /**
     * Passing adType 0 means the decision rests only on the URL path ending in .apk.
     */
    public static boolean isApkLink(String link) {
        return isApkUrl(link, "0");
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }

        String scheme = Uri.parse(url).getScheme();
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * A null context ends in NullPointerException, which is reported as false.
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        try {
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Returns false without trying when the URL is plain http(s) to a non-market host or the SDK
     * option for opening other apps is off.
     */
    public static boolean tryOpenOtherApp(Context context, String url, String packageName) {
        if (!shouldOpenExternally(url)) {
            return false;
        }

        // 未开启拉起三方App，不走openUri的逻辑
        if (!YouDaoAd.getYouDaoOptions().isSdkOpenOtherApkEnabled()) {
            return false;
        }

        return openUriInApp(context, url, packageName);
    }

    /**
     * True for market links even over https, such as a play.google.com host, and for any non-http
     * scheme; a null URL also counts because isHttpUrl returns false for it.
     */
    public static boolean shouldOpenExternally(final String url) {
        return isMarketUrl(url) || !isHttpUrl(url);
    }

    /**
     * If the url is a market url, return true.
     */
    public static boolean isMarketUrl(String url) {
        if (url == null) {
            return false;
        }

        final Uri uri = Uri.parse(url);
        final String scheme = uri.getScheme();
        final String host = uri.getHost();
        return "play.google.com".equals(host) || "market.android.com".equals(host) ||
                "market".equals(scheme);
    }

    /**
     * adType 1 marks an APK whatever the URL; otherwise the URI path must end in .apk. A null or
     * malformed URL throws inside the try and yields false.
     */
    public static boolean isApkUrl(String url, String adType) {
        try {
            if ("1".equals(adType)) {
                return true;
            }

            URI uri = new URI(url);
            String path = uri.getPath();

            if (!TextUtils.isEmpty(path) && path.endsWith(".apk")) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * True means the click is consumed: a quick-app link, a successful external open, or a
     * non-http link that could not be opened, the last two reported with scheme_result 1 and 0. An
     * https market link that fails to open falls through to false, so the caller treats it as a
     * web link.
     */
    public static boolean handleClick(Context context, String clickdestinationUrl, NativeResponse nativeResponse) {
        if (isQuickApp(nativeResponse, clickdestinationUrl)) {
            return true;
        }

        final String packageName = nativeResponse == null ? "" : nativeResponse.getAdPackageName();
        if (tryOpenOtherApp(context, clickdestinationUrl, packageName)) {
            DataTracker.reportSchemeOpenResult(nativeResponse, true, clickdestinationUrl);
            return true;
        }

        if (!isHttpUrl(clickdestinationUrl)) {
            DataTracker.reportSchemeOpenResult(nativeResponse, false, clickdestinationUrl);
            return true;
        }

        return false;
    }

    /**
     * Active only when AdStorage enables the filter; a matching link is recorded as a QUICK_APP
     * abnormal behavior on the response and reported as handled so it is not opened.
     */
    public static boolean isQuickApp(NativeResponse nativeResponse, String clickdestinationUrl) {
        if (!AdStorage.isQuickAppFilterEnabled()) {
            return false;
        }

        if (clickdestinationUrl != null && (clickdestinationUrl.contains("hap://app")
                || clickdestinationUrl.contains("hapjs.org/app")
                || clickdestinationUrl.contains("quickapp"))) {
            if (nativeResponse != null) {
                nativeResponse.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, clickdestinationUrl);
            }
            return true;
        }
        return false;
    }

}
