/*
 * Exercises splash and video ad code under Robolectric. A LocalServer plays the backend, and the
 * shadow ConnectivityManager switches between wifi, mobile and no network. Each test drives one
 * path: preloading, failure reporting, valid-group lookup, weighted choice or video preloading. It
 * then inspects the requests the server saw, rows in the SDK database, stored values, files on
 * disk, or broadcasts sent to the application. The take and broadcast helpers poll for a bounded
 * number of rounds and idle the main looper each round, so work queued there can proceed while the
 * test waits.
 */
package com.youdao.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.RequestParameters;
import com.youdao.sdk.nativeads.YoudaoSplashAd;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.other.AdCacheHelper;
import com.youdao.sdk.other.AdEntity;
import com.youdao.sdk.other.AdStorage;
import com.youdao.sdk.other.FileStorage;
import com.youdao.sdk.other.NativeAdAdapter;
import com.youdao.sdk.other.PreloadConfig;
import com.youdao.sdk.other.ScheduleEntity;
import com.youdao.sdk.other.SplashAdsManager;
import com.youdao.sdk.other.SplashGroupLoader;
import com.youdao.sdk.other.SplashPreloader;
import com.youdao.sdk.other.SplashReporter;
import com.youdao.sdk.other.UrlKeyUtils;
import com.youdao.sdk.other.VideoPreloader;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;
import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoStrategy;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class SplashVideoTest {
    /**
     * The prefetch path the server answers and whose requests the tests count.
     */
    private static final String PREFETCH = "/gorgon/brand/prefetch.s";
    /**
     * The path where failure reports arrive; their failType parameter is what gets checked.
     */
    private static final String TRACKER = "/brandAdTracker.s";
    private LocalServer server;
    private Application app;
    private YoudaoSplashAdParameters params;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YoudaoSDK.init(app);
        server = new LocalServer();
        network(ConnectivityManager.TYPE_WIFI);
        // Every test uses slot id p1 with one extra parameter k=v, which the prefetch request must
        // carry as a parameter.
        params = new YoudaoSplashAdParameters(app, "p1", RequestParameters.builder().extraParam("k", "v").build());
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type means no active network, so the shadow returns null network info; any
        // other type installs a connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The next n requests, the main looper idled while waiting. */
    private List<LocalServer.Request> take(int n) throws Exception {
        List<LocalServer.Request> got = new ArrayList<>();
        // Runs at most 100 rounds. Each round idles the looper and asks the server for one request
        // with an argument of 50. The loop stops early once n requests are in hand; otherwise the
        // count assertion fails.
        for (int i = 0; i < 100 && got.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LocalServer.Request request = server.next(50);
            if (request != null) {
                got.add(request);
            }
        }
        assertEquals(n, got.size());
        return got;
    }

    private List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Returns the first column of every row as a string, and try-with-resources closes the
        // cursor.
        try (Cursor cursor = YoudaoAdSdkDatabase.getInstance().getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    private static String param(LocalServer.Request request, String name) {
        // Parameters come from the URL query, or from the body when there is no query. Prefixing a
        // dummy URL lets Uri parse either one the same way.
        return Uri.parse("http://x/?" + (request.query != null ? request.query : request.body)).getQueryParameter(name);
    }

    @Test
    public void preloadStoresANewAnswerOnce() throws Exception {
        // With no network, preload sends nothing and stores the failure prefix ,2.
        network(-1);
        new SplashPreloader(params).preload();
        assertEquals(",2", AdStorage.getFailTypePrefix());
        assertNull(server.next(300));

        network(ConnectivityManager.TYPE_MOBILE);
        // The answer holds totalWeight 10, realTimeout 500, and two cached ads a1 and a2 with
        // image URLs on the local server. It also has a schedule entry running to Long.MAX_VALUE
        // with a1 and a2 in groups 7 and 9, and a base ad with its own image.
        String body = "{\"totalWeight\":10,\"hotStart\":1,\"realTimeout\":500,\"cacheAds\":{"
                + "\"a1\":{\"mainImageUrl\":\"" + server.url("/img/a1") + "\"},"
                + "\"a2\":{\"mainImageUrl\":\"" + server.url("/img/a2") + "\"}},"
                + "\"scheduleTable\":[{\"startTime\":1,\"endTime\":" + Long.MAX_VALUE + ",\"ads\":["
                + "{\"adId\":\"a1\",\"groupId\":7,\"duration\":3},{\"adId\":\"a2\",\"groupId\":9,\"duration\":5}]}],"
                + "\"baseAd\":{\"duration\":4,\"ad\":{\"mainImageUrl\":\"" + server.url("/img/base") + "\"}}}";
        server.answer(PREFETCH, 200, body);
        SplashPreloader preloader = new SplashPreloader(params);
        preloader.preload();
        LocalServer.Request prefetch = server.next();
        assertEquals("POST", prefetch.method);
        assertEquals(PREFETCH, prefetch.path);
        assertEquals("p1", param(prefetch, "id"));
        assertEquals("v", param(prefetch, "k"));
        List<String> fetched = new ArrayList<>();
        // The three image downloads may arrive in any order, so their paths are sorted before
        // comparing.
        for (LocalServer.Request request : take(3)) {
            fetched.add(request.path);
        }
        fetched.sort(null);
        assertEquals(Arrays.asList("/img/a1", "/img/a2", "/img/base"), fetched);
        // Waits on an empty task submitted to the database executor, so the tables are read only
        // after the executor has reached this point.
        YoudaoAdSdkDatabase.databaseExecutor.submit(() -> { }).get();

        assertEquals(body, FileStorage.read(app, "youdao_sdk_preload_ad_info_v2"));
        assertEquals(10, PreloadConfig.totalWeight);
        assertEquals(500, PreloadConfig.realTimeout);
        assertEquals(Arrays.asList("a1", "a2", "base_ad_id"), column("SELECT id FROM ad ORDER BY id"));
        // total_duration accumulates along the schedule entry: a1 is 3, and a2 is 3 + 5 = 8. The
        // base ad keeps its own 4.
        assertEquals(Arrays.asList("a1:3", "a2:8", "base_ad_id:4"),
                column("SELECT ad_id || ':' || total_duration FROM schedule ORDER BY ad_id"));
        assertTrue(AdCacheHelper.getCacheFile("p1", server.url("/img/a1")).exists());

        // After the ad table is cleared, a second preload with the same stored answer still
        // prefetches. It downloads no images and writes no ad rows, so an unchanged answer is not
        // stored again.
        YoudaoAdSdkDatabase.getInstance().adDao().deleteAll();
        preloader.preload();
        assertEquals(PREFETCH, server.next().path);
        assertNull(server.next(300));
        YoudaoAdSdkDatabase.databaseExecutor.submit(() -> { }).get();
        assertTrue(column("SELECT id FROM ad").isEmpty());
    }

    @Test
    public void failedPreloadReportsAndRetriesOnce() throws Exception {
        // Each case pairs the status handed to answer with the fail type the reports must carry:
        // 500 gives 3 and -1 gives 1.
        int[][] cases = {{500, 3}, {-1, 1}};
        for (int[] c : cases) {
            server.answer(PREFETCH, c[0], "error");
            new SplashPreloader(params).preload();
            List<String> failTypes = new ArrayList<>();
            int prefetches = 0;
            // Four requests are expected per case, in any interleaving: the prefetch and its
            // single retry, plus two tracker reports.
            for (LocalServer.Request request : take(4)) {
                if (request.path.equals(PREFETCH)) {
                    prefetches++;
                } else {
                    assertEquals(TRACKER, request.path);
                    failTypes.add(param(request, "failType"));
                }
            }
            assertEquals(2, prefetches);
            assertEquals(Arrays.asList("," + c[1], "," + c[1]), failTypes);
            // No fifth request arrives within 300, so the prefetch is retried only once.
            assertNull(server.next(300));
        }
    }

    @Test
    public void failureReportKeptOfflineAndSentOnline() throws Exception {
        network(-1);
        // Offline, the report is kept as the prefix ,5. The next report online sends both types
        // joined as ,5,6 and clears the stored prefix.
        SplashReporter.reportSplashFailure("p1", 5, "brand/show");
        assertEquals(",5", AdStorage.getFailTypePrefix());
        network(ConnectivityManager.TYPE_WIFI);
        SplashReporter.reportSplashFailure("p1", 6, "brand/show");
        LocalServer.Request report = take(1).get(0);
        assertEquals(TRACKER, report.path);
        assertEquals("p1", param(report, "id"));
        assertEquals(",5,6", param(report, "failType"));
        assertEquals("brand/show", param(report, "servicePath"));
        assertEquals("", AdStorage.getFailTypePrefix());
    }

    @Test
    public void validGroupsFromTheServerElseTheStoredOnes() throws Exception {
        long now = System.currentTimeMillis();
        YoudaoAdSdkDatabase.ScheduleDao schedule = YoudaoAdSdkDatabase.getInstance().scheduleDao();
        schedule.deleteAll();
        // Three schedule rows are stored. a and b are current, with groups 9 and 7, and c ended
        // five seconds ago with group 5. Only the current groups are sent, sorted, as 7,9.
        schedule.insertAll(Arrays.asList(
                new ScheduleEntity(now - 1000, now + 60000, 0, new JSONObject("{\"adId\":\"a\",\"groupId\":9}")),
                new ScheduleEntity(now - 1000, now + 60000, 0, new JSONObject("{\"adId\":\"b\",\"groupId\":7}")),
                new ScheduleEntity(now - 9000, now - 5000, 0, new JSONObject("{\"adId\":\"c\",\"groupId\":5}"))));
        server.answer("/gorgon/brand/valid.s", 200, "{\"status\":0,\"validGroupIds\":[9],"
                + "\"loadTimeTracker\":\"" + server.url("/lt?cost=__TIME__") + "\"}");
        assertEquals(Arrays.asList(9), SplashGroupLoader.getValidGroupIds(params));
        LocalServer.Request valid = server.next();
        assertEquals("GET", valid.method);
        assertEquals("7,9", param(valid, "groupIds"));
        LocalServer.Request tracker = server.next();
        assertEquals("/lt", tracker.path);
        assertTrue(Long.parseLong(param(tracker, "cost")) >= 0);

        server.answer("/gorgon/brand/valid.s", -1, "");
        // When the valid request fails or answers a non-zero status, the stored current groups 7
        // and 9 are returned instead.
        assertEquals(Arrays.asList(7, 9), SplashGroupLoader.getValidGroupIds(params));
        server.answer("/gorgon/brand/valid.s", 200, "{\"status\":1}");
        assertEquals(Arrays.asList(7, 9), SplashGroupLoader.getValidGroupIds(params));
    }

    @Test
    public void weightedSplashChoice() throws Exception {
        String json = "{\"totalWeight\":10,\"cacheAds\":[{\"id\":\"a\",\"weight\":3},"
                + "{\"id\":\"b\",\"weight\":5},{\"id\":\"c\",\"weight\":2,\"endTime\":1}]}";
        JSONArray ads = new JSONObject(json).getJSONArray("cacheAds");
        List<YoudaoSplashAd> list = new ArrayList<>();
        for (int i = 0; i < ads.length(); i++) {
            list.add(new YoudaoSplashAd(ads.getJSONObject(i)));
        }
        // Each case pairs a stored weight index with the expected position in list, or -1 for no
        // ad. Ads a and b have weights 3 and 5, and c has weight 2 but endTime 1. Index 4 picks b.
        // 14 also picks b. 9 falls in c's share, so nothing is returned.
        int[][] cases = {{4, 1}, {14, 1}, {9, -1}};
        for (int[] c : cases) {
            AdStorage.saveWeightIndex(c[0]);
            SplashAdsManager manager = new SplashAdsManager();
            manager.setPreloadAdJson(json);
            for (YoudaoSplashAd ad : list) {
                manager.addAd(ad);
            }
            assertSame(c[1] < 0 ? null : list.get(c[1]), manager.getWeightedAd());
        }
        AdStorage.saveWeightIndex(14);
        SplashAdsManager manager = new SplashAdsManager();
        manager.setPreloadAdJson(json);
        manager.addAd(list.get(0));
        manager.getWeightedAd();
        manager.incrementWeightIndex();
        // Starting from a stored 14, one increment leaves the persisted index at 5, as a fresh
        // manager reads it.
        assertEquals(5, new SplashAdsManager().getWeightIndex());
        manager.setPreloadAdJson("{\"totalWeight\":0,\"cacheAds\":[]}");
        // With totalWeight 0 the weighted pick still returns a, the only ad added.
        assertSame(list.get(0), manager.getWeightedAd());
    }

    private NativeVideoAd video(String path, boolean cache) throws Exception {
        NativeResponse response = new NativeResponse("slot", new NativeAdAdapter(
                new AdEntity("v", new JSONObject("{\"extras\":{\"videoKey\":\"vk\"}}"))));
        return new NativeVideoAd(response, server.url(path), new VideoStrategy(cache));
    }

    /** The broadcast with the action, the main looper idled while waiting; null if none came. */
    private Intent broadcast(String action) throws Exception {
        // Runs up to 100 rounds 50 ms apart. A match clears the recorded broadcasts, so the next
        // call waits for a fresh one.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if (intent.getAction().equals(action)) {
                    shadowOf(app).clearBroadcastIntents();
                    return intent;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void videoPreloading() throws Exception {
        String ready = "com.youdao.action.video.readyvk";
        String fail = "com.youdao.action.video.preload.failvk";
        NativeVideoAd cached = video("/v/a.mp4", true);
        // The target file is created first, so this video already exists on disk.
        File cachedFile = new File(VideoPreloader.getVideoFilePath(cached.getVideoUrl()));
        cachedFile.getParentFile().mkdirs();
        cachedFile.createNewFile();
        VideoPreloader.preloadVideo(cached, app);
        VideoPreloader.preloadVideo(video("/v/off.mp4", false), app);
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPreloader.preloadVideo(video("/v/mobile.mp4", true), app);
        // All three preloads, with the file present, caching off or on mobile, broadcast ready at
        // once, and the server sees no request.
        assertEquals(3, shadowOf(app).getBroadcastIntents().stream().filter(i -> ready.equals(i.getAction())).count());
        assertNull(server.next(200));
        shadowOf(app).clearBroadcastIntents();

        network(ConnectivityManager.TYPE_WIFI);
        server.answer("/v/b.mp4", 200, "VIDEO");
        NativeVideoAd fresh = video("/v/b.mp4", true);
        VideoPreloader.preloadVideo(fresh, app);
        VideoPreloader.preloadVideo(fresh, app);
        // Preloading the same video twice: the first broadcast seen is the fail action. Ready
        // follows, and the file then holds the body VIDEO.
        assertEquals(fail, shadowOf(app).getBroadcastIntents().get(0).getAction());
        shadowOf(app).clearBroadcastIntents();
        assertTrue(broadcast(ready) != null);
        assertEquals("VIDEO", new String(Files.readAllBytes(new File(VideoPreloader.getVideoFilePath(fresh.getVideoUrl())).toPath())));

        server.answer("/v/c.mp4", 404, "gone");
        VideoPreloader.preloadVideo(video("/v/c.mp4", true), app);
        // A 404 ends in a fail broadcast whose code extra is 60.
        assertEquals(60, broadcast(fail).getIntExtra("code", 0));

        NativeVideoAd partial = video("/v/d.mp4", true);
        String temp = VideoPreloader.getDownloadOptions().getApkTempPath(UrlKeyUtils.getKey(partial.getVideoUrl()));
        // A file of 307200 zero bytes is written at the temp path before preloading.
        try (RandomAccessFile file = new RandomAccessFile(temp, "rw")) {
            file.write(new byte[300 * 1024]);
        }
        byte[] rest = new byte[256 * 1024];
        Arrays.fill(rest, (byte) 'y');
        // The 206 reply carries 262144 bytes of y for range 45056-307199. Since 45056 + 262144 =
        // 307200, it fills the file exactly to its total length.
        server.answer("/v/d.mp4", 206, rest, "Content-Range", "bytes 45056-307199/307200");
        VideoPreloader.preloadVideo(partial, app);
        assertTrue(broadcast(ready) != null);
        LocalServer.Request request = server.next();
        // Skips any other requests until the one for the video path.
        while (!request.path.equals("/v/d.mp4")) {
            request = server.next();
        }
        // The download resumes from offset 45056 rather than from the temp file's full 307200
        // bytes, so bytes before 45056 stay zero and y starts there.
        assertEquals("bytes=45056-", request.range);
        byte[] done = Files.readAllBytes(new File(VideoPreloader.getVideoFilePath(partial.getVideoUrl())).toPath());
        assertEquals(300 * 1024, done.length);
        assertEquals(0, done[45055]);
        assertEquals('y', done[45056]);
    }
}
