/*
 * Downloads ad videos into a local cache ahead of playback and announces the outcome through
 * VideoActionSender broadcasts whose action names end in the response's video key. preloadVideo
 * decides whether to fetch, fetchVideo marks the URL in flight and starts a DownloadTask, and its
 * background VideoDownloader resumes or restarts a temp file and renames it to the final path. The
 * static fetchStates map is shared across threads: 0 means a download is running, 1 means the last
 * attempt ended, successful or not, and allows a retry.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoActionSender;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class VideoPreloader {

    /**
     * Synchronized because the caller thread and background download threads both write it.
     */
    public static Map<String, Integer> fetchStates = Collections.synchronizedMap(new HashMap<String, Integer>());
    /**
     * Read once when the class loads; every path below comes from these options.
     */
    public static ApkDownloadOptions downloadOptions = YouDaoAd.getNativeDownloadOptions();

    public static Map<String, Integer> getFetchStates() {
        return fetchStates;
    }

    public static ApkDownloadOptions getDownloadOptions() {
        return downloadOptions;
    }

    /**
     * Takes the APK file path for the URL's key and replaces every apk substring with mp4, e.g. a
     * path ending key.apk becomes key.mp4.
     */
    public static String getVideoFilePath(String videoUrl) {
        String videoKey = UrlKeyUtils.getKey(videoUrl);
        String videoPath = downloadOptions.getApkFilePath(videoKey);
        return videoPath.replace("apk", "mp4");
    }

    /**
     * A video counts as cached only when the final file exists; a leftover temp file from an
     * interrupted download does not count.
     */
    public static boolean isVideoCached(String videoUrl) {
        String videoPath = getVideoFilePath(videoUrl);
        return new File(videoPath).exists();
    }

    public static void preloadVideo(final NativeVideoAd video, final Context context) {
        // The ready broadcast is also sent when this strategy does not cache or the network is
        // unsuitable, so playback proceeds without waiting for a download.
        if (isVideoCached(video.getVideoUrl())) {
            VideoActionSender.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
            return;
        }

        if (!video.getStrategy().isLoadCache()) {
            VideoActionSender.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
            return;
        }

        if (!NetworkChecker.isNetworkSuitable(context)) {
            VideoActionSender.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
            return;
        }

        // When a download for the same URL is already running, no second one starts and a fail
        // broadcast without an error code is sent.
        if (shouldPreload(video.getVideoUrl(), context)) {
            fetchVideo(video.getVideoUrl(), new PreloadCallback() {
                @Override
                public void onPreloadSuccess(String videoPath, String videoUrl) {
                    YouDaoLog.d("preload video success.");
                    VideoActionSender.sendAction(context, "com.youdao.action.video.ready" + video.getNativeResponse().getVideoKey());
                }

                @Override
                public void onPreloadFail(String message, String videoUrl) {
                    YouDaoLog.d("pre load video fail : " + message);
                    VideoActionSender.sendAction(context, "com.youdao.action.video.preload.fail" + video.getNativeResponse().getVideoKey(), NativeErrorCode.ERROR_VIDEO_DOWNLOAD_FAIL.getCode());
                }
            });
        } else {
            VideoActionSender.sendAction(context, "com.youdao.action.video.preload.fail" + video.getNativeResponse().getVideoKey());
        }
    }

    /**
     * Allows a download when the file is not cached and the URL was never fetched (null) or its
     * last attempt ended (1); state 0 blocks it.
     */
    public static boolean shouldPreload(String videoUrl, Context context) {
        if (isVideoCached(videoUrl)) {
            return false;
        }
        Integer fetchState = fetchStates.get(videoUrl);
        if (fetchState == null) {
            return true;
        } else if (fetchState == 1) {
            return true;
        }
        return false;
    }

    public static void fetchVideo(String videoUrl, PreloadCallback callback) {
        // Marked in flight before the task starts so concurrent calls see state 0; if scheduling
        // throws, the state returns to 1 so a later call may retry.
        fetchStates.put(videoUrl, 0);
        try {
            DownloadTask task = new DownloadTask(videoUrl, callback);
            HttpPoster.execute(task, new Void[0]);
        } catch (Exception e) {
            YouDaoLog.d("fail to fetch data: ", e);
            fetchStates.put(videoUrl, 1);
        }
    }

    public interface PreloadCallback {
        void onPreloadSuccess(String videoPath, String videoUrl);

        void onPreloadFail(String message, String videoUrl);
    }

    public static class DownloadTask extends AsyncTask<Void, Void, File> {

        public final String url;
        public final PreloadCallback callback;

        public DownloadTask(String url, PreloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        /**
         * Runs the blocking download off the main thread; a null result means it failed.
         */
        @Override
        public File doInBackground(Void... voids) {
            VideoDownloader downloader = new VideoDownloader(url);
            return downloader.download();
        }

        /**
         * Runs on the main thread; a cancelled task or a null callback produces no callback,
         * otherwise a null file maps to onPreloadFail and a file to onPreloadSuccess with its
         * absolute path.
         */
        @Override
        public void onPostExecute(File file) {
            super.onPostExecute(file);
            if (isCancelled()) {
                onCancelled();
                return;
            }
            if (callback == null) {
                return;
            }
            if (file == null) {
                callback.onPreloadFail("video download fail", url);
            } else {
                callback.onPreloadSuccess(file.getAbsolutePath(), url);
            }
        }

        @Override
        public void onCancelled() {
        }
    }

    public static class VideoDownloader {
        public String url;
        /**
         * 临时文件路径
         */
        public String tempPath = null;
        /**
         * 已下载完成文件路径
         */
        public String filePath = null;
        /**
         * 文件长度
         */
        public long contentLength;

        public InputStream inputStream = null;

        public VideoDownloader(String url) {
            this.url = url;
        }

        /**
         * Must run before fetchFile and commitTempFile, which depend on tempPath and filePath; it
         * also creates the download directory when it does not exist.
         */
        public final void prepareFiles() {
            String downloadPathDir = VideoPreloader.getDownloadOptions().getApkDownloadPath();
            File downloadPathFile = new File(downloadPathDir);
            if (!downloadPathFile.exists()) {
                downloadPathFile.mkdirs();
            }
            String fileKey = UrlKeyUtils.getKey(url);
            tempPath = VideoPreloader.getDownloadOptions().getApkTempPath(fileKey);
            filePath  = VideoPreloader.getVideoFilePath(url);
        }

        /**
         * Moves the finished temp file to the final path that isVideoCached checks.
         */
        public final void commitTempFile() {
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.renameTo(new File(filePath));
            }
        }

        /**
         * Sets the fetch state to 1 whether or not a file came back, so the URL can be tried
         * again; any exception is logged and yields null.
         */
        public File download() {
            try {
                prepareFiles();
                File videoFile = fetchFile();
                VideoPreloader.getFetchStates().put(url, 1);
                if (videoFile != null) {
                    commitTempFile();
                    return videoFile;
                }
            } catch (Exception e) {
                YouDaoLog.d("video download", e);
                VideoPreloader.getFetchStates().put(url, 1);
            }

            return null;
        }

        public final File fetchFile() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            int contentLen = 0;
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                // Resumes 256 KiB before the end of the temp file so its tail is written again: a
                // 1,000,000 byte temp file gives a start offset of 737,856, and files under 256
                // KiB start at 0.
                contentLen = Math.max(0, (int) tempFile.length() - 256 * 1024);
            }
            // The Range header must be set before getContentLength, which sends the request;
            // contentLength then holds the length of this response body.
            conn.setRequestProperty("Range", "bytes=" + contentLen + "-");
            contentLength = conn.getContentLength();
            // 是否支持断点续传
            if (!isRangeSupported(conn)) {
                // Without range support the server returns the whole file, so writing restarts at
                // offset 0; with it, adding the skipped offset makes contentLength the full file
                // size.
                contentLen = 0; // 重置初始索引
            } else {
                contentLength += contentLen;
            }

            //建立链接
            int state = conn.getResponseCode();
            // Only 200 and 206 are accepted; any other status returns null without touching the
            // temp file.
            if (state != HttpURLConnection.HTTP_OK &&
                    state != HttpURLConnection.HTTP_PARTIAL) {
                conn.disconnect();
                return null;
            }

            File videoFile = new File(filePath);
            // An already committed file is returned without downloading again.
            if (videoFile.exists()) {
                conn.disconnect();
                return videoFile;
            }

            RandomAccessFile file = null;

            try {
                file = new RandomAccessFile(tempPath, "rw");
                // Writing starts at the resume offset, overwriting the temp file's tail.
                file.seek(contentLen);
                inputStream = new BufferedInputStream(conn.getInputStream());

                byte[] buff = new byte[4096];
                int byteRead = inputStream.read(buff);
                // Copies in 4 KiB chunks until the stream reports end of data.
                while (byteRead > 0) {
                    file.write(buff, 0, byteRead);
                    byteRead = inputStream.read(buff);
                }
            }
            finally {
                // Closes the file, stream and connection even when copying fails; an exception
                // from the copy still propagates to download.
                try {
                    if(file != null) {
                        file.close();
                    }
                    if(inputStream != null) {
                        inputStream.close();
                    }
                    conn.disconnect();
                } catch (IOException e) {
                }
            }

            // Returns the final path, which exists only after download calls commitTempFile to
            // rename the temp file.
            return videoFile;
        }

        /**
         * 是否支持断点续传
         */
        public boolean isRangeSupported(HttpURLConnection conn)
                throws IOException {
            String acceptRange = conn.getHeaderField("Accept-Ranges");
            String range = conn.getHeaderField("Content-Range");
            // Range support is detected by an Accept-Ranges value of bytes, a Content-Range header
            // equal to bytes, or a 206 status.
            if (!TextUtils.isEmpty(acceptRange) && acceptRange.equalsIgnoreCase("bytes")) {
                return true;
            }
            if (!TextUtils.isEmpty(range) && range.equalsIgnoreCase("bytes")) {
                return true;
            }
            return conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
        }
    }

}
