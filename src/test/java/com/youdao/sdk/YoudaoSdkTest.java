/*
 * Exercises the ad SDK's tracking, click routing, location, web view, logging, DES and parsing
 * helpers under Robolectric, with every outgoing HTTP report caught by a LocalServer. setUp
 * initialises the SDK on the test application, allows opening other apps and starts a fresh server
 * before each test, and tearDown stops it. Tests build a NativeResponse whose tracker URLs point
 * at that server, call the code, then pull recorded requests with next() and check path, query or
 * body, reading form pairs with decode and sealed payloads with decryptDes. Robolectric shadows
 * supply connectivity, location, package manager, toast and web view state.
 */
package com.youdao.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieSyncManager;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YouDaoWebView;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.AbnormalBehaviorType;
import com.youdao.sdk.nativeads.CustomEventNative;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.NativeResponse;
import com.youdao.sdk.nativeads.YouDaoCustomEventNative;
import com.youdao.sdk.other.AdEntity;
import com.youdao.sdk.other.CustomEventNativeFactory;
import com.youdao.sdk.other.DataTracker;
import com.youdao.sdk.other.DeepLinkHandler;
import com.youdao.sdk.other.DesUtil;
import com.youdao.sdk.other.DoubleParser;
import com.youdao.sdk.other.DownloadTips;
import com.youdao.sdk.other.LocationHelper;
import com.youdao.sdk.other.LocationSettings.LocationPrecision;
import com.youdao.sdk.other.LogFileManager;
import com.youdao.sdk.other.NativeAdAdapter;
import com.youdao.sdk.other.StringListUtils;
import com.youdao.sdk.other.UrlKeyUtils;
import com.youdao.sdk.other.VideoPositionCache;
import com.youdao.sdk.other.WebViewUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class YoudaoSdkTest {
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        YoudaoSDK.init(app);
        // Turned on so the custom scheme case in clickHandlingByUrlKind starts an activity; that
        // test turns it off itself, and setUp turns it back on before the next test.
        YouDaoAd.getYouDaoOptions().setSdkOpenOtherApkEnabled(true);
        // A new server per test also overwrites the port that routed https URLs go to, so reports
        // sent to fixed hosts land on this server.
        server = new LocalServer();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Each tracker list holds one URL on the local server with its own path, so a recorded path
     * shows which report fired; the extras give the creative id, bid id and target package that
     * later assertions read back.
     */
    private NativeResponse ad() throws Exception {
        String json = "{\"apkDownloadStartTrackers\":[\"" + server.url("/ds") + "\"],"
                + "\"apkDownloadCompleteTrackers\":[\"" + server.url("/dc") + "\"],"
                + "\"apkInstallStartTrackers\":[\"" + server.url("/is") + "\"],"
                + "\"apkInstallCompleteTrackers\":[\"" + server.url("/ic") + "\"],"
                + "\"invokeTrackers\":[\"" + server.url("/invoke") + "\"],"
                + "\"extras\":{\"creativeid\":\"cr-9\",\"bid\":\"bid-3\",\"packageName\":\"com.example.target\"}}";
        return new NativeResponse("slot-1", new NativeAdAdapter(new AdEntity("ad-1", new JSONObject(json))));
    }

    /**
     * Splits a form-encoded string on '&' and each pair at its first '=' only, so values may hold
     * '='; for example "a=b%3D1&c=2" gives a to "b=1" and c to "2". A pair with no '=' throws
     * ArrayIndexOutOfBoundsException, and a repeated key keeps its last value.
     */
    private static Map<String, String> decode(String encoded) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    /**
     * Reverses the SDK's sealing with DES in CBC mode and PKCS5 padding; DESKeySpec takes only the
     * first eight bytes of the key, and those same eight bytes are used as the IV. A key shorter
     * than eight bytes makes DESKeySpec throw.
     */
    private static byte[] decryptDes(String key, byte[] data) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes());
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec),
                new IvParameterSpec(spec.getKey()));
        return cipher.doFinal(data);
    }

    /**
     * Makes the shadow ConnectivityManager report a connected active network of type WIFI or
     * MOBILE, which the download prompt checks switch between.
     */
    private void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void apkReportsHitTheAdsTrackers() throws Exception {
        NativeResponse response = ad();
        DataTracker.reportApkStartDownload(response);
        DataTracker.reportApkDownloadComplete(response);
        DataTracker.reportApkStartInstall(response);
        DataTracker.reportApkInstallComplete(response);
        // A set because only which four paths were hit is checked, not their arrival order; a
        // report that never arrives leaves next() null after five seconds and fails the test.
        HashSet<String> paths = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            paths.add(server.next().path);
        }
        assertEquals(new HashSet<>(Arrays.asList("/ds", "/dc", "/is", "/ic")), paths);
    }

    @Test
    public void schemeResultGoesToEachInvokeTracker() throws Exception {
        // With success true the invoke tracker is expected to get a GET whose query carries the
        // slot, creative and bid ids from the response, scheme_result "1" and the form-encoded
        // scheme URL.
        DataTracker.reportSchemeOpenResult(ad(), true, "app://open?x=1");
        LocalServer.Request request = server.next();
        assertEquals("/invoke", request.path);
        Map<String, String> params = decode(request.query);
        assertEquals("slot-1", params.get("slot_id"));
        assertEquals("cr-9", params.get("creative_id"));
        assertEquals("bid-3", params.get("bid_id"));
        assertEquals("1", params.get("scheme_result"));
        assertEquals("app://open?x=1", params.get("scheme_url"));
    }

    @Test
    public void abnormalBehaviorIsPostedOnlyWithItsIds() throws Exception {
        // Each of these first three calls lacks one of url, slot id or creative id (empty or null)
        // and must send nothing; only the fourth posts, so the first recorded request carries its
        // values.
        DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, "", "slot", "cr");
        DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, "hap://app/x", null, "cr");
        DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, "hap://app/x", "slot", "");
        DataTracker.recordAbnormalBehavior(AbnormalBehaviorType.QUICK_APP, "hap://app/x", "slot", "cr");
        LocalServer.Request request = server.next();
        assertEquals("/abnormal/ad-url.s", request.path);
        JSONObject body = new JSONObject(request.body);
        assertEquals("hap://app/x", body.getString("url"));
        assertEquals("slot", body.getString("slot_id"));
        assertEquals("cr", body.getString("adv_id"));
        assertEquals("", body.getString("bid_id"));
        assertEquals("1", body.getString("abnormal_type"));
        assertEquals("4.0.0", body.getString("nsv"));
        // Device fields are only checked for presence, since their values depend on the
        // Robolectric device.
        for (String key : new String[] {"osv", "av", "model", "imei", "oaid", "auid"}) {
            assertTrue(key, body.has(key));
        }
        // A 300 ms wait confirms that none of the incomplete calls posted a late second report.
        assertNull(server.next(300));
    }

    @Test
    public void installedPackageReportDecryptsToItsParams() throws Exception {
        DataTracker.reportPackageInstalled("com.example.game");
        LocalServer.Request request = server.next();
        assertEquals("/i.log", request.path);
        // The /i.log body is JSON whose data field is Base64 of the DES-sealed form string;
        // decrypting with the key the test expects the SDK to use yields package, src and
        // sdk_version.
        byte[] sealed = Base64.decode(new JSONObject(request.body).getString("data"), Base64.DEFAULT);
        Map<String, String> params = decode(new String(decryptDes("YOUR_ENCRYPTION_KEY", sealed), "UTF-8"));
        assertEquals("com.example.game", params.get("package"));
        assertEquals(app.getPackageName(), params.get("src"));
        assertEquals("4.0.0", params.get("sdk_version"));
    }

    @Test
    public void clickHandlingByUrlKind() throws Exception {
        NativeResponse response = ad();
        assertTrue(DeepLinkHandler.handleClick(app, "hap://app/com.quick", response));
        assertEquals("hap://app/com.quick", new JSONObject(server.next().body).getString("url"));

        assertTrue(DeepLinkHandler.handleClick(app, "myapp://open", response));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("myapp://open", opened.getDataString());
        assertEquals("com.example.target", opened.getPackage());
        assertEquals("1", decode(server.next().query).get("scheme_result"));

        YouDaoAd.getYouDaoOptions().setSdkOpenOtherApkEnabled(false);
        assertTrue(DeepLinkHandler.handleClick(app, "myapp://open", response));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("0", decode(server.next().query).get("scheme_result"));

        assertFalse(DeepLinkHandler.handleClick(app, "https://example.com/landing", response));
    }

    /**
     * openPackageApp is expected to resolve the package's MAIN/LAUNCHER activity, so one is
     * registered only for com.example.game; the other package resolves to nothing and returns
     * false.
     */
    @Test
    public void openPackageAppAndUrlRules() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.game");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.game";
        info.activityInfo.name = "com.example.game.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, info);
        assertTrue(DeepLinkHandler.openPackageApp(app, "com.example.game"));
        assertEquals("com.example.game.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(DeepLinkHandler.openPackageApp(app, "com.example.missing"));

        assertTrue(DeepLinkHandler.isMarketUrl("market://details?id=x"));
        assertTrue(DeepLinkHandler.isMarketUrl("https://play.google.com/store/apps"));
        assertFalse(DeepLinkHandler.isMarketUrl("https://example.com"));
        assertTrue(DeepLinkHandler.isHttpUrl("http://example.com"));
        assertFalse(DeepLinkHandler.isHttpUrl("ftp://example.com"));
        // A path ending in .apk counts even with a query, and a non-apk page counts when the
        // second argument is "1"; text that does not parse as a URI is rejected.
        assertTrue(DeepLinkHandler.isApkUrl("https://d.example/app.apk?v=2", "0"));
        assertTrue(DeepLinkHandler.isApkUrl("https://d.example/page", "1"));
        assertFalse(DeepLinkHandler.isApkUrl("not a uri", "0"));
        assertTrue(DeepLinkHandler.shouldOpenExternally("https://play.google.com/store/apps"));
        // A null URL is expected to go outside like a store link, while an ordinary https page
        // stays inside.
        assertTrue(DeepLinkHandler.shouldOpenExternally(null));
        assertFalse(DeepLinkHandler.shouldOpenExternally("https://example.com"));
    }

    /**
     * The entity JSON mixes bad input: an empty impression tracker is dropped, a clickTrackers
     * value that is a string rather than an array yields an empty set, and extras keep their JSON
     * types, so n reads back as Integer 3 and both extras count.
     */
    @Test
    public void nativeAdAdapterReadsTheEntity() throws Exception {
        NativeAdAdapter adapter = new NativeAdAdapter(new AdEntity("ad-2", new JSONObject(
                "{\"impressionTrackers\":[\"https://t.example/i\",\"\"],\"clickTrackers\":\"oops\","
                        + "\"extras\":{\"videoKey\":\"v1\",\"n\":3},\"title\":\"T\",\"starRating\":4.5,"
                        + "\"clickDestinationUrl\":\"https://l.example\"}")));
        assertEquals(new HashSet<>(Arrays.asList("https://t.example/i")), adapter.getImpressionTrackers());
        assertTrue(adapter.getClickTrackers().isEmpty());
        assertEquals(3, adapter.getExtra("n"));
        assertEquals(2, adapter.getExtras().size());
        assertEquals("T", adapter.getTitle());
        assertEquals(4.5, adapter.getStarRating(), 0);
        assertEquals("https://l.example", adapter.getClickDestinationUrl());
    }

    /**
     * Has only a private constructor, so the factory must reach it by reflection with access
     * enabled for the instance check below to pass.
     */
    static class LocalNative extends CustomEventNative {
        private LocalNative() {
        }
    }

    /**
     * A null class name falls back to the default native event, and a class that is not a
     * CustomEventNative makes the factory throw ClassCastException.
     */
    @Test
    public void customEventNativeByClassName() throws Exception {
        assertTrue(CustomEventNativeFactory.createFromClassName(null) instanceof YouDaoCustomEventNative);
        assertTrue(CustomEventNativeFactory.createFromClassName(LocalNative.class.getName()) instanceof LocalNative);
        try {
            CustomEventNativeFactory.createFromClassName(String.class.getName());
            fail();
        } catch (ClassCastException expected) {
        }
    }

    /**
     * Builds a current location at a fixed longitude; the accuracy in metres is what lets the
     * location test rank GPS against network.
     */
    private static Location fix(String provider, double lat, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(116.3974);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void locationByPermissionAndQuality() {
        // Clears the static cached location so results from earlier tests cannot leak into this
        // one.
        LocationHelper.lastLocation = null;
        // With precision DISABLED the second element is expected to be whatever lastError
        // currently holds.
        assertEquals(LocationHelper.lastError, LocationHelper.getLocation(app, 2, LocationPrecision.DISABLED)[1]);
        // No location permission is granted yet, so PRECISE must give no location and the
        // permission error.
        Object[] denied = LocationHelper.getLocation(app, 2, LocationPrecision.PRECISE);
        assertNull(denied[0]);
        assertEquals(NativeErrorCode.LOCATION_PERMISSION_NEEDED, denied[1]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 39.91612, 5));
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 39.5, 80));
        // GPS at 5 m accuracy beats network at 80 m, so the GPS reading at 39.91612 comes back
        // unchanged with no error.
        Object[] precise = LocationHelper.getLocation(app, 2, LocationPrecision.PRECISE);
        assertEquals(39.91612, ((Location) precise[0]).getLatitude(), 1e-9);
        assertNull(precise[1]);
        // TRUNCATED rounds to two decimals: 39.91612 becomes 39.92 and 116.3974 becomes 116.40.
        Location truncated = (Location) LocationHelper.getLocation(app, 2, LocationPrecision.TRUNCATED)[0];
        assertEquals(39.92, truncated.getLatitude(), 1e-9);
        assertEquals(116.40, truncated.getLongitude(), 1e-9);

        // A GPS reading at exactly 0,0 with no network reading is expected to give no location at
        // all.
        Location nowhere = fix(LocationManager.GPS_PROVIDER, 0, 1);
        nowhere.setLongitude(0);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, nowhere);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        assertNull(LocationHelper.getLocation(app, 2, LocationPrecision.PRECISE)[0]);
    }

    @Test
    public void webViewSettingsErrorsProgressAndCookies() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        YouDaoWebView view = new YouDaoWebView(activity);
        // configureWebSettings is expected to enable JavaScript, DOM storage and built-in zoom.
        WebViewUtils.configureWebSettings(view);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertTrue(view.getSettings().getDomStorageEnabled());
        assertTrue(view.getSettings().getBuiltInZoomControls());

        View progress = new View(activity);
        View container = new View(activity);
        WebViewUtils.loadPageWithListeners(view, "https://l.example/page", activity, progress, container);
        assertEquals("https://l.example/page", shadowOf(view).getLastLoadedUrl());
        // Progress below 100 shows a loading title; at 100 the title becomes the page URL and the
        // progress view is hidden.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 45);
        assertEquals("Loading...", activity.getTitle().toString());
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals("https://l.example/page", activity.getTitle().toString());
        assertEquals(View.INVISIBLE, progress.getVisibility());

        // A load error, code -2 here, is expected to toast its description and hide both the web
        // view and its container.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "host lookup", "https://l.example/page");
        assertEquals("Browser error: host lookup", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals(View.INVISIBLE, container.getVisibility());

        // Nothing is asserted; these two calls only have to complete without an exception.
        WebViewUtils.syncCookies(app);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A dated log file from another day left in the log folder must be deleted by createDefault,
     * which then points currentLogPath at the file named from today's getDateString and turns
     * logging on.
     */
    @Test
    public void logFileManagerKeepsOnlyTodaysFile() throws Exception {
        File dir = new File(DownloadTips.cacheDir + "log/");
        dir.mkdirs();
        File old = new File(dir, "2020-01-01.log");
        assertTrue(old.createNewFile());
        LogFileManager manager = LogFileManager.createDefault();
        assertFalse(old.exists());
        assertEquals(new File(dir, manager.getDateString() + ".log").getAbsolutePath(), manager.currentLogPath);
        assertTrue(manager.enabled);
    }

    @Test
    public void desEncryptsWithShortAndLongKeys() throws Exception {
        // One key of exactly eight bytes and one longer; DES uses only the first eight bytes, so
        // both must round-trip through encryptDes and decryptDes.
        for (String key : new String[] {"8bytekey", "a-key-longer-than-eight"}) {
            byte[] sealed = DesUtil.encryptDes(key, "package=com.x");
            assertEquals("package=com.x", new String(decryptDes(key, sealed), "UTF-8"));
        }
    }

    @Test
    public void smallHelpers() {
        assertEquals(2.5, DoubleParser.toDouble(2.5f), 0);
        assertEquals(3.25, DoubleParser.toDouble("3.25"), 0);
        try {
            DoubleParser.toDouble("x");
            fail();
        } catch (ClassCastException expected) {
        }
        // join is expected to emit the items in reverse order, giving "c,b,a", and an empty string
        // for an empty list.
        assertEquals("c,b,a", StringListUtils.join(Arrays.asList("a", "b", "c"), ","));
        assertEquals("", StringListUtils.join(Arrays.asList(), ","));
        // distinct is expected to turn a,b,a into b,a, one entry per value.
        assertEquals(Arrays.asList("b", "a"), StringListUtils.distinct(Arrays.asList("a", "b", "a")));

        // Two prompts for the same app name, one per network type set through setWifi.
        setWifi(true);
        assertEquals("当前为wifi网络，开始下载'Game'应用？", DownloadTips.buildWifiPrompt("Game", app));
        setWifi(false);
        assertEquals("当前为非wifi网络，开始下载'Game'应用？", DownloadTips.buildWifiPrompt("Game", app));

        // savePosition is expected to store the position in the static positionMap under
        // "video_pos_" plus the key UrlKeyUtils derives from the URL.
        VideoPositionCache.savePosition("https://v.example/a.mp4", 1200);
        assertEquals(Integer.valueOf(1200),
                VideoPositionCache.positionMap.get("video_pos_" + UrlKeyUtils.getKey("https://v.example/a.mp4")));
    }
}
