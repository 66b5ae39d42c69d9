/*
 * Converts between JSON text and the SDK's config beans, and builds JSON snapshots of device and
 * app state. Each parser fills its bean field by field through the getXFromJson helpers, which
 * catch their own errors and fall back to "", -1, false or an empty list, so a missing or mistyped
 * key leaves a default instead of failing the parse. Single-object parsers return a bean even on
 * bad input, while the list parsers and parseAdPolicy return null for empty text or any error;
 * parseAdPolicy hands its nested sections to the list and interstitial parsers. Device data is
 * split between a snapshot rebuilt on every call and an identifier snapshot built lazily and kept
 * in cachedStaticInfo. Keys come from ConstantStrings.decode applied to shared constants, so
 * writer and reader of a field must use the same constant.
 */
package com.velderio.ad.sdk.tools;

import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.velderio.ad.sdk.YxAdSdk;
import com.velderio.ad.sdk.bean.AdPolicy;
import com.velderio.ad.sdk.bean.AppConfig;
import com.velderio.ad.sdk.bean.BannerConfig;
import com.velderio.ad.sdk.bean.ChannelBean;
import com.velderio.ad.sdk.bean.DownloadConfig;
import com.velderio.ad.sdk.bean.InterstitialConfig;
import com.velderio.ad.sdk.bean.RewardConfig;
import com.velderio.ad.sdk.bean.SdkConfig;
import com.velderio.ad.sdk.core.CoreState;
import com.velderio.ad.sdk.yxx.config.BaseConfig;
import com.velderio.ad.sdk.yxx.constants.ConfigKeys;
import com.velderio.ad.sdk.yxx.constants.ErrorTexts;
import com.velderio.ad.sdk.yxx.feed.FeedConfig;
import com.velderio.ad.sdk.yxx.codec.ConstantStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static, and the only state is cachedStaticInfo, which is read and written only
 * inside the synchronized getter and its failure path.
 */
public class AdJsonUtils {
    /**
     * Holds the identifier and build snapshot after its first complete build; it is null before
     * that and again after a build that threw.
     */
    private static JSONObject cachedStaticInfo;

    /**
     * Never returns null: empty text gives a blank SdkConfig, and a parse failure gives the config
     * with whatever fields were set before the exception. Missing keys leave "" for the string
     * fields and -1 for the update time, through the helpers.
     */
    public static SdkConfig parseSdkConfig(String result) {
        SdkConfig config = new SdkConfig();
        if (TextUtils.isEmpty(result)) {
            return config;
        }
        try {
            // Invalid JSON throws here before any setter runs, so the logged failure path returns
            // a config on which no setter has run.
            JSONObject obj = new JSONObject(result);
            config.setAppId(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_APP_ID)));
            config.setDevId(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_DEV_ID)));
            config.setUpdateTime(getLongFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_UPDATE_TIME)));
            config.setToken(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TOKEN)));
            config.setSign(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_SIGN)));
        } catch (Exception e) {
            // The raw input text is written into the log message together with the exception text.
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_SDK_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        return config;
    }

    /**
     * Returns false when obj is null, the key is absent or the value can't be read as a boolean,
     * so false can't be told apart from a missing key. The result is boxed from a primitive and is
     * never null.
     */
    public static Boolean getBooleanFromJson(JSONObject obj, String key) {
        boolean enable = false;
        if (obj != null && obj.has(key)) {
            try {
                // The Android JSON library accepts a JSON boolean or the strings "true" and
                // "false" here; any other value, such as 1, throws and is logged.
                enable = obj.getBoolean(key);
            } catch (Exception e) {
                LogUtils.e(1001, new Exception("[getBooleanFromJson] json=" + obj.toString() + "  ,   key=" + key));
            }
        }
        return enable;
    }

    /**
     * Writes the same five keys that parseSdkConfig reads, so the output can be fed back to it. A
     * null config yields the text of an empty object, "{}".
     */
    public static String toJsonString(SdkConfig obj) {
        JSONObject json = new JSONObject();
        if (obj != null) {
            try {
                json.put(ConstantStrings.decode(ConfigKeys.KEY_APP_ID), obj.getAppId());
                json.put(ConstantStrings.decode(ConfigKeys.KEY_DEV_ID), obj.getDevId());
                json.put(ConstantStrings.decode(ConfigKeys.KEY_UPDATE_TIME), obj.getUpdateTime());
                json.put(ConstantStrings.decode(ConfigKeys.KEY_TOKEN), obj.getToken());
                json.put(ConstantStrings.decode(ConfigKeys.KEY_SIGN), obj.getSign());
            } catch (Exception e) {
                LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_SDK_CONFIG_TO_JSON_FAILED) + e.getMessage()));
            }
        }
        // If a put threw, the keys written before it are still in the returned text.
        return json.toString();
    }

    /**
     * Builds a fresh object on every call, so changing values such as network type, battery level,
     * init state and the main-thread flag reflect the moment of the call. Any exception stops the
     * sequence, and the object is returned holding only the keys put before it.
     */
    public static JSONObject buildDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(ConstantStrings.decode(ConfigKeys.KEY_TYPE), DeviceIdentity.getNetworkType());
            info.put(ConstantStrings.decode(ConfigKeys.KEY_PACKAGE_NAME), DeviceIds.getPackageName());
            info.put(ConstantStrings.decode(ConfigKeys.KEY_OPERATOR), DeviceIdentity.getOperator());
            info.put(ConstantStrings.decode(ConfigKeys.KEY_OPERATOR_CODE), DeviceIdentity.getOperatorCode());
            // Looper.myLooper() is null on a thread without a looper, so every thread other than
            // the main one records 0 and the main thread records 1.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                info.put(ConstantStrings.decode(ConfigKeys.KEY_MAIN_THREAD), 1);
            } else {
                info.put(ConstantStrings.decode(ConfigKeys.KEY_MAIN_THREAD), 0);
            }
            // Stored as 1 or 0 rather than a boolean, matching the main-thread flag above.
            if (PermissionUtils.hasPermission("android.permission.WAKE_LOCK")) {
                info.put(ConstantStrings.decode(ConfigKeys.KEY_WAKE_LOCK), 1);
            } else {
                info.put(ConstantStrings.decode(ConfigKeys.KEY_WAKE_LOCK), 0);
            }
            // Reads the shared CoreState.initState at call time; this value is never cached.
            info.put(ConstantStrings.decode(ConfigKeys.KEY_INIT_STATE), CoreState.initState);
            info.put(ConstantStrings.decode(ConfigKeys.KEY_CPU_INFO), SystemInfo.getCpuInfo());
            info.put(ConstantStrings.decode(ConfigKeys.KEY_VERSION), SystemInfo.getKernelVersion());
            info.put(ConstantStrings.decode(ConfigKeys.KEY_BOOT_TIME), SystemInfo.getBootTime());
            // The package name is looked up again for each of these three entries rather than held
            // in a local.
            info.put(ConstantStrings.decode(ErrorTexts.KEY_VERSION_NAME), DeviceIds.getVersionName(DeviceIds.getPackageName()));
            info.put(ConstantStrings.decode(ErrorTexts.KEY_VERSION_CODE), DeviceIds.getVersionCode(DeviceIds.getPackageName()));
            info.put(ConstantStrings.decode(ConfigKeys.KEY_INSTALL_TIME), DeviceIds.getInstallTime(DeviceIds.getPackageName()));
            info.put(ConstantStrings.decode(ConfigKeys.KEY_BATTERY_LEVEL), DeviceIds.getBatteryLevel());
            info.put(ConstantStrings.decode(ErrorTexts.KEY_APP_LIST), new JSONArray(DeviceIds.getAppList()));
            info.put(ConstantStrings.decode(ErrorTexts.KEY_SDK_VERSION), ErrorTexts.SDK_VERSION);
            info.put(ConstantStrings.decode(ErrorTexts.KEY_SDK_VERSION_CODE), ErrorTexts.SDK_VERSION_CODE);
            info.put(ConstantStrings.decode(ErrorTexts.KEY_SDK_CHANNEL), ErrorTexts.SDK_CHANNEL);
        } catch (Exception e) {
            LogUtils.e(ConstantStrings.decode(ErrorTexts.MSG_BUILD_DEVICE_INFO_FAILED) + e.getMessage());
        }
        return info;
    }

    /**
     * Returns -1 when obj is null, the key is missing or the value isn't numeric, so a stored -1
     * can't be told apart from these cases. The Android JSON library coerces here: the string "7"
     * becomes 7 and 2.9 becomes 2.
     */
    public static int getIntFromJson(JSONObject obj, String key) {
        int result = -1;
        if (obj != null && obj.has(key)) {
            try {
                result = obj.getInt(key);
            } catch (Exception e) {
                LogUtils.e(1001, new Exception("[getIntFromJson] json=" + obj.toString() + "  ,   key=" + key));
            }
        }
        return result;
    }

    /**
     * Returns null for empty text or any error, and an empty list for "[]". Each element must be a
     * JSON object; one non-object element makes getJSONObject throw and the whole list is
     * discarded, not just that element.
     */
    public static List<ChannelBean> parseChannelList(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<ChannelBean> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(result);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    ChannelBean channel = new ChannelBean();
                    JSONObject obj = arr.getJSONObject(i);
                    // Each field comes back as "" when its key is absent, so a channel is still
                    // added even if it carries no id.
                    channel.setId(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_ID)));
                    channel.setName(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_NAME)));
                    channel.setWeight(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_WEIGHT)));
                    channel.setPlatform(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_PLATFORM)));
                    list.add(channel);
                }
            }
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_CHANNEL_LIST_FAILED) + result + ",   " + e.getMessage()));
            // Callers get null rather than a partial list, even when earlier elements parsed.
            list = null;
        }
        return list;
    }

    // Built once and cached for later calls. A build that throws is not cached and is made again
    // on the next call.
    public static synchronized JSONObject getStaticDeviceInfo() {
        // The same instance is handed to every caller, so a change a caller makes to the returned
        // object is seen by all later callers.
        if (cachedStaticInfo != null) {
            return cachedStaticInfo;
        }
        // The field is assigned before it is filled; because the method is synchronized, no other
        // caller of this method can see it half-built.
        cachedStaticInfo = new JSONObject();
        try {
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_IMEI), DeviceIds.getImei());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_IMSI), DeviceIds.getImsi());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_ANDROID_ID), DeviceIds.getAndroidId());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_MAC), DeviceIds.getMac());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_BRAND), DeviceIds.getBrand());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_MODEL), DeviceIds.getModel());
            // The OAID and dev id come from YxAdSdk; whatever they return at the first complete
            // build stays cached for later calls, even if those values change afterwards.
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_OAID), YxAdSdk.getOaId());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_OS_VERSION), DeviceIds.getOsVersion());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_SDK_INT), DeviceIds.getSdkInt());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_DEV_ID), YxAdSdk.getDevId());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_SCREEN_WIDTH), DeviceIds.getScreenWidth());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_SCREEN_HEIGHT), DeviceIds.getScreenHeight());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_DENSITY), DeviceIds.getDensity());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_LANGUAGE), DeviceIds.getLanguage());
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_CPU_ABI), Build.CPU_ABI);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_PRODUCT), Build.PRODUCT);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_TAGS), Build.TAGS);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_DEVICE), Build.DEVICE);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_BOARD), Build.BOARD);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_FINGERPRINT), Build.FINGERPRINT);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_ID), Build.ID);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_MANUFACTURER), Build.MANUFACTURER);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_USER), Build.USER);
            cachedStaticInfo.put(ConstantStrings.decode(ConfigKeys.KEY_USER_AGENT), DeviceIdentity.getUserAgent());
            cachedStaticInfo.put(ConstantStrings.decode(ErrorTexts.KEY_HOST_APP_NAME), AppInfo.getAppName());
        } catch (Exception e) {
            LogUtils.e(ConstantStrings.decode(ConfigKeys.MSG_BUILD_STATIC_INFO_FAILED) + e.getMessage());
            // This caller still receives the partly filled object, holding the keys put before the
            // failure, while the field is cleared so the next call starts over.
            JSONObject partial = cachedStaticInfo;
            cachedStaticInfo = null;
            return partial;
        }
        return cachedStaticInfo;
    }

    /**
     * Same contract as getIntFromJson but for a long: -1 for a null obj, a missing key or a
     * non-numeric value, and numeric strings or doubles are coerced.
     */
    public static long getLongFromJson(JSONObject obj, String key) {
        long result = -1;
        if (obj != null && obj.has(key)) {
            try {
                result = obj.getLong(key);
            } catch (Exception e) {
                LogUtils.e(1001, new Exception("[getLongFromJson] json=" + obj.toString() + "  ,   key=" + key));
            }
        }
        return result;
    }

    /**
     * Returns null for empty text or when the top-level text isn't a JSON object. A section is set
     * only when its key is present, so an absent section leaves the AdPolicy default, while a
     * present but malformed list section becomes null because the list parsers catch their own
     * errors.
     */
    public static AdPolicy parseAdPolicy(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        AdPolicy config = new AdPolicy();
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has(ConstantStrings.decode(ConfigKeys.KEY_APP_CONFIGS))) {
                // The section is passed on as text and parsed again; a JSON null value turns into
                // the text "null", which the list parser rejects, so the section is set to null.
                List<AppConfig> list = parseAppConfigList(obj.get(ConstantStrings.decode(ConfigKeys.KEY_APP_CONFIGS)).toString());
                config.setAppConfigs(list);
            }
            if (obj.has(ConstantStrings.decode(ConfigKeys.KEY_BANNER_CONFIGS))) {
                List<BannerConfig> list = parseBannerConfigList(obj.get(ConstantStrings.decode(ConfigKeys.KEY_BANNER_CONFIGS)).toString());
                config.setBannerConfigs(list);
            }
            if (obj.has(ConstantStrings.decode(ConfigKeys.KEY_INTERSTITIAL_CONFIG))) {
                // parseInterstitialConfig returns a config, possibly partial, for any non-empty
                // text, so this field is set to null only when the section's text is empty.
                config.setInterstitialConfig(parseInterstitialConfig(obj.get(ConstantStrings.decode(ConfigKeys.KEY_INTERSTITIAL_CONFIG)).toString()));
            }
            if (obj.has(ConstantStrings.decode(ConfigKeys.KEY_CHANNELS))) {
                List<ChannelBean> list = parseChannelList(obj.get(ConstantStrings.decode(ConfigKeys.KEY_CHANNELS)).toString());
                config.setChannels(list);
            }
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_AD_POLICY_FAILED) + result + ",   " + e.getMessage()));
            // Reached mainly when the top-level text isn't a JSON object, since the nested parsers
            // already handle their own failures.
            config = null;
        }
        return config;
    }

    /**
     * Never returns null; empty text gives a blank config. parseRewardConfigList calls this once
     * for each array element.
     */
    public static RewardConfig parseRewardConfig(String result) {
        RewardConfig config = new RewardConfig();
        if (TextUtils.isEmpty(result)) {
            return config;
        }
        try {
            JSONObject json = new JSONObject(result);
            config.setRewardName(getStringFromJson(json, ConstantStrings.decode(ErrorTexts.KEY_REWARD_NAME)));
            config.setWeight(getStringFromJson(json, ConstantStrings.decode(ConfigKeys.KEY_WEIGHT)));
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ErrorTexts.MSG_PARSE_REWARD_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        return config;
    }

    /**
     * Never returns null. An empty list results when obj is null, the key is absent, the value's
     * text is empty, or the value isn't an array, in which case getJSONArray throws and the
     * failure is logged.
     */
    public static ArrayList<String> getStringListFromJson(JSONObject obj, String key) {
        ArrayList<String> list = new ArrayList<>();
        if (obj != null && obj.has(key)) {
            try {
                // A value whose text is empty, such as "", is skipped without any error log.
                if (obj.get(key) != null && !TextUtils.isEmpty(obj.get(key).toString())) {
                    JSONArray arr = obj.getJSONArray(key);
                    if (arr == null) {
                        return list;
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        // getString coerces each element to text, so [1, "a"] becomes ["1", "a"].
                        list.add(arr.getString(i));
                    }
                }
            } catch (Exception e) {
                LogUtils.e(1001, new Exception("[getStringArrayListFromJson] json=" + obj.toString() + "  ,   key=" + key));
            }
        }
        return list;
    }

    /**
     * Returns "" when obj is null, the key is missing or the value is JSON null; other values are
     * coerced to text, so the number 5 comes back as "5" and a nested object as its JSON text.
     * Every string field in the parsers is read through here, so a missing key never yields null.
     */
    public static String getStringFromJson(JSONObject obj, String key) {
        String result = "";
        if (obj != null && obj.has(key)) {
            try {
                // A JSON null comes back as the text "null"; treat it as empty.
                if (obj.getString(key) != null && !"null".equals(obj.getString(key))) {
                    result = obj.getString(key);
                }
            } catch (Exception e) {
                LogUtils.e(1001, new Exception("[getStringFromJson] json=" + obj.toString() + "  ,   key=" + key));
            }
        }
        return result;
    }

    /**
     * Returns null for empty text or if any element isn't a JSON object; an element that is an
     * object but holds bad fields still yields a RewardConfig, because parseRewardConfig catches
     * its own errors.
     */
    public static List<RewardConfig> parseRewardConfigList(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<RewardConfig> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(result);
            for (int i = 0; i < arr.length(); i++) {
                // Each element is turned back into text and parsed again by parseRewardConfig.
                list.add(parseRewardConfig(arr.getJSONObject(i).toString()));
            }
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ErrorTexts.MSG_PARSE_REWARD_CONFIG_LIST_FAILED) + result + ",   " + e.getMessage()));
            list = null;
        }
        return list;
    }

    /**
     * Returns null only for empty text. The field helpers catch their own errors, so the catch is
     * reached mainly when the text isn't a JSON object, and the config is then returned without
     * any setter having run.
     */
    public static InterstitialConfig parseInterstitialConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        InterstitialConfig config = new InterstitialConfig();
        try {
            JSONObject obj = new JSONObject(result);
            config.setStartTime(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_START_TIME)));
            config.setEndTime(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_END_TIME)));
            config.setInterval(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_INTERVAL)));
            config.setMaxCount(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_MAX_COUNT)));
            config.setDelay(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_DELAY)));
            config.setStatus(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_STATUS)));
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_INTERSTITIAL_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        // Unlike the list parsers, a failure still returns the config rather than null.
        return config;
    }

    /**
     * Same shape as parseChannelList: null for empty text or for any element that isn't a JSON
     * object, an empty list for "[]", and "" for each missing field.
     */
    public static List<BannerConfig> parseBannerConfigList(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<BannerConfig> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(result);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    BannerConfig config = new BannerConfig();
                    JSONObject obj = arr.getJSONObject(i);
                    config.setName(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_NAME)));
                    config.setTitle(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TITLE)));
                    config.setUrl(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_URL)));
                    config.setImage(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_IMAGE)));
                    config.setDesc(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_DESC)));
                    config.setWeight(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_WEIGHT)));
                    list.add(config);
                }
            }
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_BANNER_CONFIG_LIST_FAILED) + result + ",   " + e.getMessage()));
            list = null;
        }
        return list;
    }

    /**
     * Never returns null. The three flags are read with getBooleanFromJson, so an absent or
     * unreadable flag reads as false, and missing string fields read as "".
     */
    public static BaseConfig parseBaseConfig(String result) {
        BaseConfig config = new BaseConfig();
        if (TextUtils.isEmpty(result)) {
            return config;
        }
        try {
            JSONObject obj = new JSONObject(result);
            config.setId(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_ID)));
            config.setTitle(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TITLE)));
            config.setImage(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_IMAGE)));
            config.setUrl(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_URL)));
            config.setExtra(getStringFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_EXTRA)));
            config.setAutoPlay(getBooleanFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_AUTO_PLAY)));
            config.setPackageName(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_PACKAGE_NAME)));
            config.setMute(getBooleanFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_MUTE)));
            config.setSkippable(getBooleanFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_SKIPPABLE)));
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ErrorTexts.MSG_PARSE_BASE_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        return config;
    }

    /**
     * Never returns null. The style is read as an int and is -1 when missing or non-numeric, while
     * the string fields default to "".
     */
    public static FeedConfig parseFeedConfig(String result) {
        FeedConfig config = new FeedConfig();
        if (TextUtils.isEmpty(result)) {
            return config;
        }
        try {
            JSONObject obj = new JSONObject(result);
            config.setStyle(getIntFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_STYLE)));
            config.setTitle(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TITLE)));
            config.setIcon(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_ICON)));
            config.setAppName(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_APP_NAME)));
            config.setDeepLink(getStringFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_DEEP_LINK)));
            config.setLandingUrl(getStringFromJson(obj, ConstantStrings.decode(ErrorTexts.KEY_LANDING_URL)));
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ErrorTexts.MSG_PARSE_FEED_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        return config;
    }

    /**
     * Returns null for empty text or for any element that isn't a JSON object. The enabled flag
     * defaults to false when absent, so an entry must carry an explicit true to get true.
     */
    public static List<AppConfig> parseAppConfigList(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        List<AppConfig> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(result);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    AppConfig config = new AppConfig();
                    JSONObject obj = arr.getJSONObject(i);
                    config.setAppKey(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_APP_KEY)));
                    config.setPosition(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_POSITION)));
                    config.setSlotId(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_SLOT_ID)));
                    config.setStatus(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_STATUS)));
                    config.setCategory(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_CATEGORY)));
                    config.setType(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TYPE)));
                    config.setVersion(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_VERSION)));
                    config.setEnabled(getBooleanFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_ENABLED)));
                    list.add(config);
                }
            }
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_APP_CONFIG_LIST_FAILED) + result + ",   " + e.getMessage()));
            list = null;
        }
        return list;
    }

    /**
     * Unlike the other single-object parsers, there is no empty-text check: empty text makes the
     * JSONObject constructor throw, so the failure is logged and a config with no setter run is
     * returned. Never returns null.
     */
    public static DownloadConfig parseDownloadConfig(String result) {
        DownloadConfig config = new DownloadConfig();
        try {
            JSONObject obj = new JSONObject(result);
            config.setTitle(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_TITLE)));
            config.setIcon(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_ICON)));
            config.setUrl(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_URL)));
            config.setDownloadUrl(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_DOWNLOAD_URL)));
            config.setAppName(getStringFromJson(obj, ConstantStrings.decode(ConfigKeys.KEY_APP_NAME)));
        } catch (Exception e) {
            LogUtils.e(1001, new Exception(ConstantStrings.decode(ConfigKeys.MSG_PARSE_DOWNLOAD_CONFIG_FAILED) + result + ",   " + e.getMessage()));
        }
        return config;
    }
}
