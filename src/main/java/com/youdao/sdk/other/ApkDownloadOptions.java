/*
 * Supplies the download settings the SDK reads: notification icon resource ids, whether a
 * confirmation dialog is shown, user-facing tip texts, and the download directory plus per-key
 * temporary and final file paths.
 */
package com.youdao.sdk.other;

/**
 * 下载安装相关选项
 */
public interface ApkDownloadOptions {
    int getIconResId();

    int getSmallIconResId();

    boolean isConfirmDialogEnabled();

    String getFailTips();

    String getFailNotWiFiTips();

    /**
     * 开始下载文案
     */
    String getStartTips();

    /**
     * 下载中文案
     */
    String getTaskDownloading();

    /**
     * 网络问题文案
     */
    String getNetworkOutTip();

    /**
     * 获取下载路径
     */
    String getApkDownloadPath();

    /**
     * 获取临时下载文件路径
     */
    String getApkTempPath(String key);

    /**
     * 获取下载文件路径
     */
    String getApkFilePath(String key);
}
