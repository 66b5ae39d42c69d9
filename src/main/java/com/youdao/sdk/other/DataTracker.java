/*
 * Sends ad-lifecycle and diagnostic reports to tracking endpoints. The APK download and install
 * methods pass a response's tracker URL lists to UrlTracker, reportSchemeOpenResult attaches the
 * outcome of opening a deep link as parameters, and the last two methods gather device and app
 * details from NetworkStateManager and OAIDHelper and POST them through HttpPoster. Every method
 * returns nothing and failures are only logged, so callers cannot tell whether a report arrived.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;
import android.util.Base64;

import com.youdao.sdk.common.OAIDHelper;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.NativeResponse;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Manages all interactions with tracking urls included in ads.
 */
public abstract class DataTracker {

    /**
     * Each of the four APK report methods silently ignores a null response and hands its chosen
     * list to UrlTracker.track unchanged.
     */
    public static void reportApkDownloadComplete(NativeResponse nativeResponse) {
        if (nativeResponse == null) return;
        final List<String> trackers = nativeResponse.getApkDownloadCompleteTrackers();
        UrlTracker.track(trackers);
    }

    public static void reportApkStartDownload(NativeResponse nativeResponse) {
        if (nativeResponse == null) return;
        final List<String> trackers = nativeResponse.getApkStartDownloadTrackers();
        UrlTracker.track(trackers);
    }

    public static void reportApkInstallComplete(NativeResponse nativeResponse) {
        if (nativeResponse == null) return;
        final List<String> trackers = nativeResponse.getApkInstallCompleteTrackers();
        UrlTracker.track(trackers);
    }

    public static void reportApkStartInstall(NativeResponse nativeResponse) {
        if (nativeResponse == null) return;
        final List<String> trackers = nativeResponse.getApkStartInstallTrackers();
        UrlTracker.track(trackers);
    }

    /**
     * Sends the same parameter map to every URL in the response's invoke trackers, e.g.
     * scheme_result=1 plus the opened link as scheme_url after a successful launch. A null
     * response is only logged as a warning.
     */
    public static void reportSchemeOpenResult(NativeResponse nativeResponse,
            boolean isSuccess, String schemeUrl) {
        if (nativeResponse == null) {
            YouDaoLog.w("DataTracker reportSchemeOpenResult nativeResponse is null");
            return;
        }

        Map<String, String> params = new ReportParamsBuilder(nativeResponse)
                .withSchemeResult(isSuccess)
                .withSchemeUrl(schemeUrl)
                .build();

        for (String url : nativeResponse.getMInvokeTrackers()) {
            UrlTracker.trackWithParams(url, params);
        }
    }

    /**
     * Collects report parameters seeded with slot, creative and bid ids from the response; each
     * with method overwrites its key and returns the builder for chaining.
     */
    public static class ReportParamsBuilder {
        public Map<String, String> params;

        /**
         * nativeResponse must be non-null here; reportSchemeOpenResult checks it before building.
         */
        public ReportParamsBuilder(NativeResponse nativeResponse) {
            params = new HashMap<String, String>();
            params.put("slot_id", nativeResponse.getAdUnitId());
            params.put("creative_id", nativeResponse.getCreativeId());
            params.put("bid_id", nativeResponse.getYouDaoBid());
        }

        public ReportParamsBuilder withSchemeResult(boolean isSuccess) {
            // Encodes the outcome as the string 1 for success and 0 for failure.
            params.put("scheme_result", isSuccess ? "1" : "0");
            return this;
        }

        public ReportParamsBuilder withSchemeUrl(String schemeUrl) {
            params.put("scheme_url", schemeUrl);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so later with calls still change it.
         */
        public Map<String, String> build() {
            return params;
        }
    }

    /**
     * Same report with an empty bid id.
     */
    public static void recordAbnormalBehavior(final AbnormalBehaviorType type, final String url, final String slotId, final String creativeId) {
        recordAbnormalBehavior(type, url, slotId, creativeId, "");
    }

    public static void recordAbnormalBehavior(final AbnormalBehaviorType type, final String url, final String slotId, final String creativeId, final String bid) {
        // Nothing is sent unless url, slot id and creative id are all non-empty; the bid may be
        // empty.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(slotId) || TextUtils.isEmpty(creativeId)) {
            return;
        }

        YouDaoLog.d("DataTracker recordAbnormalBehavior");
        final NetworkStateManager networkStateManager = NetworkStateManager.getInstance(YoudaoSDK.getApplicationContext());
        Map<String, String> params = new HashMap<>();
        params.put("slot_id", slotId);
        params.put("adv_id", creativeId);
        params.put("bid_id", bid);
        params.put("url", url);
        // The behavior type is sent as its numeric value rather than its name.
        params.put("abnormal_type", String.valueOf(type.getValue()));
        params.put("nsv", networkStateManager.getSdkVersion());
        params.put("osv", networkStateManager.getOsVersion());
        params.put("av", networkStateManager.getAppVersion());
        params.put("model", networkStateManager.getModel());
        params.put("imei", networkStateManager.getImei());
        params.put("oaid", OAIDHelper.getInstance().getOAID());
        params.put("auid", networkStateManager.getAndroidId());
        // The flat string map becomes one JSON object that forms the POST body, sent with content
        // type application/json.
        JSONObject jsonObject = new JSONObject(params);
        final String content = jsonObject.toString();
        YouDaoLog.d(content);
        try {
            // The listener only logs, treating a null response or any status other than 200 as
            // failure. Exceptions while building the request or URL are caught and logged, so this
            // method never throws.
            HttpPoster.post(new AdRequest(new AdRequest.ReportListener(){
                @Override
                public void onResponse(String baseUrl, HttpResponse httpResponse) {
                    if (httpResponse != null && httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        YouDaoLog.d("DataTracker recordAbnormalBehavior success");
                    } else {
                        YouDaoLog.d("DataTracker recordAbnormalBehavior fail");
                    }
                }
            }, "application/json"), new URL("https://impr.example/abnormal/ad-url.s"), content);
        } catch (Exception e) {
            YouDaoLog.e("failed to recordAbnormalBehavior");
        }
    }

    /**
     * 上报已安装应用
     * @param packageName 包名
     */
    public static void reportPackageInstalled(String packageName) {
        // packageName is not checked; whatever value is passed goes into the map as is.
        YouDaoLog.d("reportPackageInstalled = " + packageName);
        final NetworkStateManager networkStateManager = NetworkStateManager.getInstance(YoudaoSDK.getApplicationContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("package", packageName);
        params.put("imei", networkStateManager.getImei());
        params.put("oaid", OAIDHelper.getInstance().getOAID());
        params.put("android_id", networkStateManager.getAndroidId());
        params.put("device_model", networkStateManager.getModel());
        params.put("src", networkStateManager.getSrc());
        params.put("av", networkStateManager.getAppVersion());
        params.put("osv", networkStateManager.getOsVersion());
        params.put("sdk_version", networkStateManager.getSdkVersion());

        try {
            // The parameters are URL-encoded into one string, DES-encrypted with a constant key,
            // then Base64-encoded and wrapped as the data field of a JSON object.
            String data64 = Base64.encodeToString(
                    DesUtil.encryptDes("YOUR_ENCRYPTION_KEY",
                            UrlUtils.encodeParams(params)), Base64.DEFAULT);
            JSONObject obj = new JSONObject();
            obj.put("data", data64);

            final String logStr = obj.toString();
            // Posts the JSON body; the listener only logs success on status 200, and any exception
            // from encryption, JSON building or posting is caught and logged.
            HttpPoster.post(new AdRequest(new AdRequest.ReportListener(){
                @Override
                public void onResponse(String baseUrl, HttpResponse httpResponse) {
                    if (httpResponse != null && httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                        YouDaoLog.d("DataTracker reportPackageInstalled success");
                    } else {
                        YouDaoLog.d("DataTracker reportPackageInstalled fail");
                    }
                }
            }, "application/json"), new URL("https://impr.example/i.log"), logStr);
        } catch (Exception e) {
            YouDaoLog.e("failed to reportPackageInstalled");
        }
    }
}
