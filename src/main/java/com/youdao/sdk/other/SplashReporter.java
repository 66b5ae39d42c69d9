/*
 * Reports a splash ad failure to a tracking endpoint. The fail type is the stored AdStorage prefix
 * joined to the error code; when the network is unavailable it is saved to AdStorage and nothing
 * is sent. Otherwise the saved value is overwritten, a NativeUrlGenerator is set up with the ad
 * unit and extra parameters, and URL building plus the HTTP post run later on the main looper,
 * with any exception only logged.
 */
package com.youdao.sdk.other;

import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.RequestParameters;

import java.net.URL;

public abstract class SplashReporter {

    public static void reportSplashFailure(final String adUnitId, final int errCode, final String servicePath) {
        final String failedType = buildFailType(errCode);
        if (!NetworkChecker.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
            // Kept in storage so the failure is not sent while offline.
            saveFailType(failedType);

            return;
        }

        saveFailType("");

        final NativeUrlGenerator urlGenerator = new NativeUrlGenerator(YoudaoSDK.getApplicationContext());
        urlGenerator.withAdUnitId(adUnitId);
        RequestParameters request = RequestParameters.builder().
                extraParam("failType", failedType).
                extraParam("servicePath", servicePath).
                build();
        urlGenerator.withRequest(request);

        // Runs after this method returns; the response listener is empty, so the reply is ignored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String urlString = urlGenerator.generateOriginalUrlString("impr-tracker.example", "/brandAdTracker.s");
                    YouDaoLog.w("Splash report url = " + urlString);
                    // The full URL is split so the query parameters are sent as the POST body to
                    // the base URL.
                    String url = UrlUtils.getBaseUrl(urlString);
                    String params = UrlUtils.getParams(urlString);

                    HttpPoster.post(new AdRequest(new AdRequest.ReportListener() {

                        @Override
                        public void onResponse(String baseUrl, HttpResponse response) {
                        }
                    }), new URL(url), params);
                } catch (Exception e) {
                    YouDaoLog.w("Splash report exception = ", e);
                }
            }
        });
    }

    public static String buildFailType(int errCode) {
        // With a stored prefix P and errCode 3 the result is "P,3"; a null prefix yields "null,3"
        // by string concatenation.
        return (AdStorage.getFailTypePrefix() + "," + errCode);
    }

    public static void saveFailType(String failType) {
        AdStorage.saveFailType(failType);
    }
}
