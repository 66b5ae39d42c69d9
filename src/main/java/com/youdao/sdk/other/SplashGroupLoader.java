/*
 * Narrows the locally stored splash ad group ids to the ones the ad server still reports as valid.
 * getValidGroupIds reads ids from the database, sends them in one synchronous request, parses the
 * reply and, when it parsed, reports how long the round trip took. On any request or parse failure
 * it falls back to all cached ids.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.YouDaoNative;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SplashGroupLoader {

    public static List<Integer> getValidGroupIds(YoudaoSplashAdParameters params) {

        int[] groupIds = loadCachedGroupIds();
        // Taken before the request so reportLoadTime measures the full server round trip.
        long sendTime = System.currentTimeMillis();
        String validGroupsResponse = requestValidGroups(params, groupIds);
        ValidGroupResult result = parseValidGroups(validGroupsResponse);
        List<Integer> validGroupIds;
        // Null means no usable reply, so every cached id is kept; a parsed reply without a
        // validGroupIds array yields an empty list instead.
        if (result == null) {
            validGroupIds = new ArrayList<>();
            for (int id : groupIds) {
                validGroupIds.add(id);
            }
        } else {
            validGroupIds = result.groupIds;
            reportLoadTime(sendTime, result.loadTimeTrackers);
        }

        return validGroupIds;
    }

    public static int[] loadCachedGroupIds() {
        // The group query is given the current time in milliseconds.
        return YoudaoAdSdkDatabase.getInstance().getGroupDao().queryGroupIds(System.currentTimeMillis());
    }

    public static String requestValidGroups(YoudaoSplashAdParameters params, int[] groupIds) {
        NativeUrlGenerator nativeUrlGenerator = new NativeUrlGenerator(YoudaoSDK.getApplicationContext());
        nativeUrlGenerator.withAdUnitId(params.getPlacementId());
        nativeUrlGenerator.withRequest(params.getRequestParametersWithGroupId(groupIds));

        String url = nativeUrlGenerator.generateOriginalUrlString(YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey(), "/gorgon/brand/valid.s");

        HttpResponse response = AdRequest.send(UrlUtils.toUrl(url), UrlUtils.getHost(url), "", 700, 700, true);
        // Only a 200 with a content length other than zero yields a body; anything else, including
        // a null response, returns null.
        if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getContentLength() != 0) {
            return ResponseBodyReader.read(response);
        }
        return null;
    }

    public static ValidGroupResult parseValidGroups(String validGroupsResponse) {
        if (!TextUtils.isEmpty(validGroupsResponse)) {
            try {
                JSONObject jsonObject = new JSONObject(validGroupsResponse);
                // A missing status reads as -1, so only an explicit status 0 is accepted; any
                // other status or malformed JSON returns null.
                if (jsonObject.optInt("status", -1) == 0) {
                    List<Integer> validGroupIds = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.optJSONArray("validGroupIds");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            validGroupIds.add(jsonArray.getInt(i));
                        }
                    }
                    String loadTimeTrackers =
                            jsonObject.optString("loadTimeTracker");
                    return new ValidGroupResult(validGroupIds, loadTimeTrackers);
                }
            } catch (JSONException e) {
            }
        }

        return null;
    }

    public static void reportLoadTime(
            long sendTime,
            String loadTimeTrackers) {
        if (!TextUtils.isEmpty(loadTimeTrackers)) {
            // Elapsed milliseconds replace the TIME macro in the tracker string, e.g. sent at 1000
            // and now 1350 gives 350. An empty tracker string sends nothing.
            long costTime = System.currentTimeMillis() - sendTime;
            UrlTracker.track(
                    LocationUtils.replaceMacro(
                            loadTimeTrackers,
                            YouDaoNative.TIME,
                            String.valueOf(costTime)
                    )
            );
        }
    }

    /**
     * Holds the server-approved ids with the raw load-time tracker string, which optString leaves
     * empty when the field is absent.
     */
    public static class ValidGroupResult {
        public List<Integer> groupIds;
        public String loadTimeTrackers;

        public ValidGroupResult(List<Integer> groupIds, String loadTimeTrackers) {
            this.groupIds = groupIds;
            this.loadTimeTrackers = loadTimeTrackers;
        }
    }
}
