/*
 * Supplies the SDK's shared settings and its download settings. getYouDaoOptions hands every
 * caller the same YouDaoOptions, so a change made through it is seen by the whole SDK.
 * getNativeDownloadOptions builds a new DefaultDownloadOptions on each call, whose fixed tip texts
 * and icons serve the download flow and whose paths all derive from one folder.
 */
package com.youdao.sdk.common;

import com.youdao.sdk.other.ApkDownloadOptions;
import com.youdao.sdk.other.DownloadTips;

public final class YouDaoAd {
    private static final YouDaoOptions OPTIONS = new YouDaoOptions();

    public static YouDaoOptions getYouDaoOptions() {
        return OPTIONS;
    }

    /**
     * A fresh object each time; it holds no state, so any two returned instances give the same
     * answers.
     */
    public static ApkDownloadOptions getNativeDownloadOptions() {
        return new DefaultDownloadOptions();
    }

    /**
     * Downloads go to DownloadTips.cacheDir + "download/", as key.tmp while running and key.apk
     * when done. No folder name holds "apk", since VideoPreloader replaces it in the file path.
     */
    private static final class DefaultDownloadOptions implements ApkDownloadOptions {
        @Override
        public int getIconResId() {
            return android.R.drawable.stat_sys_download;
        }

        @Override
        public int getSmallIconResId() {
            return android.R.drawable.stat_sys_download_done;
        }

        @Override
        public boolean isConfirmDialogEnabled() {
            return true;
        }

        @Override
        public String getFailTips() {
            return "下载失败";
        }

        @Override
        public String getFailNotWiFiTips() {
            return "当前为非wifi网络，下载失败";
        }

        @Override
        public String getStartTips() {
            return "开始下载";
        }

        @Override
        public String getTaskDownloading() {
            return "正在下载";
        }

        @Override
        public String getNetworkOutTip() {
            return "网络异常，请检查网络";
        }

        @Override
        public String getApkDownloadPath() {
            return DownloadTips.cacheDir + "download/";
        }

        /**
         * Both file paths go through getApkDownloadPath, so for key "abc" the files are cacheDir +
         * "download/abc.tmp" and cacheDir + "download/abc.apk", which differ only in their suffix.
         */
        @Override
        public String getApkTempPath(String key) {
            return getApkDownloadPath() + key + ".tmp";
        }

        @Override
        public String getApkFilePath(String key) {
            return getApkDownloadPath() + key + ".apk";
        }
    }
}
