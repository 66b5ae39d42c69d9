/*
 * Picks today's log file under the cache directory and deletes every other file in that folder
 * whose name lacks today's date, keeping the size and count limits as plain fields.
 */
package com.youdao.sdk.other;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileManager {
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public String currentLogPath;
    public int maxFileSize;
    public int maxFileCount;

    public boolean enabled;

    /**
     * 删除非今天的log文件
     */
    public final void deleteFilesExcept(File dir, String date) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Matching is by substring, so any file whose name contains the date string survives,
            // not only the exact log file.
            if (file.getName().contains(date)) {
                continue;
            }
            file.delete();
        }
    }

    /**
     * 获取当日log文件，并删除以前保存的log文件
     */
    public final File getTodayLogFile() {
        File dir = new File(getLogDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The date is read once and reused, so the kept files and the returned name agree even if
        // the call spans midnight.
        final String date = getDateString();
        deleteFilesExcept(dir, date);
        return new File(getLogDirPath(), String.format("%s%s", date, ".log"));
    }

    public final String getDateString() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    public final String getLogDirPath() {
        return DownloadTips.cacheDir + "log/";
    }

    public static LogFileManager createDefault() {
        LogFileManager manager = new LogFileManager();
        manager.currentLogPath = manager.getTodayLogFile().getAbsolutePath();
        // 512 KiB, that is 524288 bytes.
        manager.maxFileSize = 1024 * 512;
        manager.maxFileCount = 5;
        manager.enabled = true;
        return manager;
    }

}
