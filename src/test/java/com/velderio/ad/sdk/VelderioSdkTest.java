/*
 * Robolectric tests for the SDK's error reporting and its JSON helpers. Before each test a
 * LocalServer starts recording requests and the SDK is initialised with a media id, a developer id
 * and an OAID, and after each test the server is closed. Error reports arrive as POSTs to one
 * path. nextReport checks the method and path and parses the body, so tests can assert on the
 * exact report a call produced. That includes reports raised as a side effect of a failed parse or
 * a JSON value of the wrong type.
 */
package com.velderio.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.velderio.ad.sdk.bean.AdPolicy;
import com.velderio.ad.sdk.bean.DownloadConfig;
import com.velderio.ad.sdk.bean.ErrorReporter;
import com.velderio.ad.sdk.bean.RewardConfig;
import com.velderio.ad.sdk.bean.SdkConfig;
import com.velderio.ad.sdk.tools.AdJsonUtils;
import com.velderio.ad.sdk.yxx.config.BaseConfig;
import com.velderio.ad.sdk.yxx.feed.FeedConfig;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class VelderioSdkTest {
    private static final String REPORT_PATH = "/sdk/error/report";
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        app = RuntimeEnvironment.getApplication();
        // Re-run for every test, so each report carries these three ids unless a test initialises
        // again.
        YxAdSdk.init(app, "media-1", "dev-1", "oaid-1");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private JSONObject nextReport() throws Exception {
        // Takes the next recorded request; every report is expected at REPORT_PATH.
        LocalServer.Request request = server.next();
        assertEquals("POST", request.method);
        assertEquals(REPORT_PATH, request.path);
        return new JSONObject(request.body);
    }

    @Test
    public void errorMessagesFromBothTablesAndUnknown() {
        assertEquals("ERROR_MSG_1", ErrorReporter.getErrorMessage(1));
        // Codes 1 and 1115 have their own messages. Code 0 and code 1042, which lies between them,
        // fall back to "unknown error" below.
        assertEquals("ERROR_MSG_1115", ErrorReporter.getErrorMessage(1115));
        assertEquals("unknown error", ErrorReporter.getErrorMessage(0));
        assertEquals("unknown error", ErrorReporter.getErrorMessage(1042));
    }

    @Test
    public void reportCarriesIdsCodeDeviceInfoAndDetail() throws Exception {
        // Taken before reporting, so the report's timestamp must not be earlier than this.
        long before = System.currentTimeMillis();
        // A null cause is sent as an empty detail, as asserted below.
        ErrorReporter.reportError(1005, null);
        JSONObject report = nextReport();
        assertEquals("media-1", report.getString("KEY_MEDIA_ID"));
        // The platform withholds the IMEI, so the OAID stands in.
        assertEquals("oaid-1", report.getString("KEY_DEVICE_ID"));
        assertEquals("dev-1", report.getString("KEY_DEV_ID"));
        assertEquals(1005, report.getInt("KEY_ERROR_CODE"));
        // The model sits inside the nested device-info object, not at the top level of the report.
        assertEquals(Build.MODEL, report.getJSONObject("KEY_DEVICE_INFO").getString("KEY_MODEL"));
        assertEquals("", report.getString("KEY_ERROR_DETAIL"));
        assertTrue(report.getLong("KEY_TIMESTAMP") >= before);

        // Without an OAID the fallback id (ANDROID_ID) is sent.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Initialising again with a null OAID makes the next report use the Android id set just
        // above.
        YxAdSdk.init(app, "media-1", "dev-1", null);
        ErrorReporter.sendError(7, "boom");
        report = nextReport();
        assertEquals("a1b2c3", report.getString("KEY_DEVICE_ID"));
        assertEquals("boom", report.getString("KEY_ERROR_DETAIL"));
    }

    @Test
    public void refusedReportIsOnlyLogged() throws Exception {
        // The server answers the report with status 500.
        server.answer(REPORT_PATH, 500, "down");
        ErrorReporter.reportError(3, new Exception("x"));
        assertEquals(3, nextReport().getInt("KEY_ERROR_CODE"));
        // next(500) returns null, so no second request followed the refused report.
        assertNull(server.next(500));
    }

    @Test
    public void failedParseIsReportedWithItsCode() throws Exception {
        SdkConfig config = AdJsonUtils.parseSdkConfig("{broken");
        // Broken JSON still yields a config object, with its fields unset, not null.
        assertNull(config.getAppId());
        JSONObject report = nextReport();
        assertEquals(1001, report.getInt("KEY_ERROR_CODE"));
        // The detail is a message key followed by the raw input, and the report carries code 1001.
        assertTrue(report.getString("KEY_ERROR_DETAIL").startsWith("MSG_PARSE_SDK_CONFIG_FAILED{broken"));
    }

    @Test
    public void sdkConfigRoundTrips() {
        SdkConfig config = new SdkConfig();
        config.setAppId("app");
        config.setDevId("dev");
        // A millisecond timestamp above the int range checks that the long survives the round
        // trip.
        config.setUpdateTime(1700000000000L);
        config.setToken("t");
        config.setSign("s");
        SdkConfig back = AdJsonUtils.parseSdkConfig(AdJsonUtils.toJsonString(config));
        assertEquals("app", back.getAppId());
        assertEquals("dev", back.getDevId());
        assertEquals(1700000000000L, back.getUpdateTime());
        assertEquals("t", back.getToken());
        assertEquals("s", back.getSign());
        // An empty string gives a config with defaults: a null app id and an update time of 0.
        SdkConfig empty = AdJsonUtils.parseSdkConfig("");
        assertNull(empty.getAppId());
        assertEquals(0, empty.getUpdateTime());
    }

    @Test
    public void adPolicyFromOneDocument() {
        AdPolicy policy = AdJsonUtils.parseAdPolicy("{"
                + "\"KEY_APP_CONFIGS\":[{\"KEY_APP_KEY\":\"k\",\"KEY_SLOT_ID\":\"s1\",\"KEY_TYPE\":\"banner\",\"KEY_ENABLED\":true}],"
                + "\"KEY_BANNER_CONFIGS\":[{\"KEY_NAME\":\"b\",\"KEY_URL\":\"https://b.example\",\"KEY_WEIGHT\":\"3\"}],"
                + "\"KEY_INTERSTITIAL_CONFIG\":{\"KEY_INTERVAL\":\"60\",\"KEY_MAX_COUNT\":\"5\"},"
                + "\"KEY_CHANNELS\":[{\"KEY_ID\":\"c1\",\"KEY_PLATFORM\":\"p\"},{\"KEY_ID\":\"c2\"}]}");
        assertEquals("s1", policy.getAppConfigs().get(0).getSlotId());
        assertEquals("banner", policy.getAppConfigs().get(0).getType());
        assertTrue(policy.getAppConfigs().get(0).isEnabled());
        assertEquals("https://b.example", policy.getBannerConfigs().get(0).getUrl());
        // Numeric-looking values such as weight, interval and max count stay strings.
        assertEquals("3", policy.getBannerConfigs().get(0).getWeight());
        assertEquals("60", policy.getInterstitialConfig().getInterval());
        assertEquals("5", policy.getInterstitialConfig().getMaxCount());
        // The second channel, which has no platform, is still kept, so there are two.
        assertEquals(2, policy.getChannels().size());
        assertEquals("p", policy.getChannels().get(0).getPlatform());
        // A malformed policy gives null, unlike the SDK config parser.
        assertNull(AdJsonUtils.parseAdPolicy("{not json"));
    }

    @Test
    public void rewardBaseFeedAndDownloadConfigs() {
        List<RewardConfig> rewards = AdJsonUtils.parseRewardConfigList(
                "[{\"KEY_REWARD_NAME\":\"coins\",\"KEY_WEIGHT\":\"2\"},{\"KEY_REWARD_NAME\":\"gems\"}]");
        assertEquals("coins", rewards.get(0).getRewardName());
        assertEquals("2", rewards.get(0).getWeight());
        // A reward without a weight is still parsed.
        assertEquals("gems", rewards.get(1).getRewardName());

        BaseConfig base = AdJsonUtils.parseBaseConfig("{\"KEY_ID\":\"9\",\"KEY_EXTRA\":\"e\","
                + "\"KEY_AUTO_PLAY\":true,\"KEY_PACKAGE_NAME\":\"com.x\",\"KEY_SKIPPABLE\":true}");
        assertEquals("9", base.getId());
        assertEquals("e", base.getExtra());
        assertTrue(base.isAutoPlay());
        // An absent mute flag reads as false.
        assertFalse(base.isMute());
        assertTrue(base.isSkippable());
        assertEquals("com.x", base.getPackageName());

        FeedConfig feed = AdJsonUtils.parseFeedConfig("{\"KEY_STYLE\":2,\"KEY_APP_NAME\":\"A\","
                + "\"KEY_DEEP_LINK\":\"app://x\",\"KEY_LANDING_URL\":\"https://l.example\"}");
        assertEquals(2, feed.getStyle());
        assertEquals("A", feed.getAppName());
        assertEquals("app://x", feed.getDeepLink());
        assertEquals("https://l.example", feed.getLandingUrl());

        DownloadConfig download = AdJsonUtils.parseDownloadConfig("{\"KEY_TITLE\":\"T\","
                + "\"KEY_DOWNLOAD_URL\":\"https://d.example/a.apk\",\"KEY_ICON\":\"i\"}");
        assertEquals("T", download.getTitle());
        assertEquals("https://d.example/a.apk", download.getDownloadUrl());
        assertEquals("i", download.getIcon());
    }

    @Test
    public void deviceInfoFromTheDevice() throws Exception {
        JSONObject info = AdJsonUtils.buildDeviceInfo();
        assertEquals(app.getPackageName(), info.getString("KEY_PACKAGE_NAME"));
        // Flags 1 here reflect a call on the main thread after init.
        assertEquals(1, info.getInt("KEY_MAIN_THREAD"));
        assertEquals(1, info.getInt("KEY_INIT_STATE"));
        assertEquals("1.0.0", info.getString("KEY_SDK_VERSION"));
        assertEquals(100, info.getInt("KEY_SDK_VERSION_CODE"));
        assertTrue(info.has("KEY_APP_LIST"));
        assertTrue(info.has("KEY_BOOT_TIME"));

        JSONObject stable = AdJsonUtils.getStaticDeviceInfo();
        // The static info is built once and the same object is returned again.
        assertSame(stable, AdJsonUtils.getStaticDeviceInfo());
        assertEquals(Build.VERSION.SDK_INT, stable.getInt("KEY_SDK_INT"));
        assertEquals(Build.MANUFACTURER, stable.getString("KEY_MANUFACTURER"));
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, stable.getInt("KEY_SCREEN_WIDTH"));
        // The developer id given to the SDK's init in setUp appears here.
        assertEquals("dev-1", stable.getString("KEY_DEV_ID"));
    }

    @Test
    public void jsonReadDefaultsNullsAndWrongTypes() throws Exception {
        JSONObject obj = new JSONObject("{\"n\":null,\"s\":\"abc\",\"list\":[\"a\",\"b\"]}");
        // Missing keys give fixed defaults: -1 for numbers, "" for strings, false, and an empty
        // list. A null object gives the same default.
        assertEquals(-1, AdJsonUtils.getIntFromJson(obj, "missing"));
        assertEquals(-1L, AdJsonUtils.getLongFromJson(null, "missing"));
        assertEquals("", AdJsonUtils.getStringFromJson(obj, "missing"));
        assertFalse(AdJsonUtils.getBooleanFromJson(obj, "missing"));
        assertTrue(AdJsonUtils.getStringListFromJson(obj, "missing").isEmpty());
        assertEquals("[a, b]", AdJsonUtils.getStringListFromJson(obj, "list").toString());
        // A JSON null reads as "", not as the text "null".
        assertEquals("", AdJsonUtils.getStringFromJson(obj, "n"));
        // A wrong type gives the default and is reported.
        assertEquals(-1, AdJsonUtils.getIntFromJson(obj, "s"));
        // The wrong-type read just above is what sent this parse-failure report.
        assertEquals(1001, nextReport().getInt("KEY_ERROR_CODE"));
    }
}
