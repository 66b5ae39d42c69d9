package com.youdao.sdk.other;

import android.text.TextUtils;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps splash creatives on disk, so a preloaded ad can show without a network.
 */
public abstract class AdCacheHelper {

    /** Where an ad's creative of the placement is kept: one file a URL. */
    public static File getCacheFile(String placementId, String url) {
        return new File(DownloadTips.cacheDir + "splash/" + placementId + "/" + UrlKeyUtils.getKey(url));
    }

    /**
     * Fetches the ad's main image on the calling thread unless it is cached already.
     */
    public static void cacheAd(String placementId, AdEntity entity) {
        String url = entity.mainImageUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = getCacheFile(placementId, url);
        if (file.exists()) {
            return;
        }
        try {
            HttpResponse response = HttpPoster.request(new URL(url), null, "GET", null, null, 10000, 10000);
            if (response.getStatusCode() != HttpURLConnection.HTTP_OK) {
                YouDaoLog.w("cache ad failed: " + url + " status = " + response.getStatusCode());
                return;
            }
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.getBody());
            }
        } catch (IOException e) {
            YouDaoLog.w("cache ad failed: " + url, e);
        }
    }
}
