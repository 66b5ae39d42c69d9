/*
 * Exposes a stored AdEntity through NativeAdInterface. Plain getters pass its fields straight
 * through, while the tracker and extras getters parse the entity's JSON strings on first use and
 * cache the result in the matching field. Impression, click, CTA, invoke, deep-link and monitor
 * getters hand out a fresh HashSet copy. The deep-link success and failure, WeChat and APK getters
 * return the cached set itself, so a caller's changes to those sets are seen by later calls. View
 * lifecycle and click hooks do nothing, and both impression thresholds are fixed at zero.
 */
package com.youdao.sdk.other;

import android.text.TextUtils;
import android.view.View;

import com.youdao.sdk.nativeads.NativeAdInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NativeAdAdapter implements NativeAdInterface {
	public AdEntity ad;
	/**
	 * Each set stays null until its getter first runs; while it is non-null it is not reparsed,
	 * even if the entity's string changes.
	 */
	public Set impressionTrackers;
	public Set clickTrackers;
	public Set ctaTrackers;
	public Set invokeTrackers;
	public Set dpTrackers;
	public Set dpSuccessTrackers;
	public Set dpFailedTrackers;
	public Set wxTrackers;
	public Set wxSuccessTrackers;
	public Set wxFailedTrackers;

	public Set apkDownloadStartTrackers;
	public Set apkDownloadCompleteTrackers;
	public Set apkInstallStartTrackers;
	public Set apkInstallCompleteTrackers;

	public Set monitorImpressionUrls;
	public Set monitorClickUrls;
	/**
	 * Raw values from the ad's extras JSON object, filled on the first call to getExtra or
	 * getExtras and shared by both.
	 */
	public Map extras;

    public NativeAdAdapter(AdEntity ad) {
        this.ad = ad;
    }

	/**
	 * Copies each top-level key with its raw JSON value, so nested values stay JSONObject or
	 * JSONArray; text that is not a JSON object yields an empty map.
	 */
	public final Map parseMap(String mapString) {
		Map results = new HashMap();
		try {
			JSONObject jsonObject = new JSONObject(mapString);
			for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
				String key = iter.next();
				results.put(key, jsonObject.opt(key));
			}
		} catch (JSONException e) {

		}
		return results;
	}

	/**
	 * 将字符串集合解析成Set集合
	 */
	public final Set parseStringSet(String content) {
		// Keeps each non-empty element as text and drops duplicates; a number such as 5 becomes
		// "5". For example ["a","","a","b"] gives {a, b}, and invalid JSON gives an empty set.
		Set result = new HashSet();
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				String str = array.optString(i);
				if (!TextUtils.isEmpty(str)) {
					result.add(str);
				}
			}
		} catch (JSONException e) {
			//json解析异常
		}
		return result;
	}

	@Override
	public void prepare(View view) {

	}

	@Override
	public void clear(View view) {

	}

	@Override
	public void destroy() {

	}

	@Override
	public boolean isOverridingImpressionTracker() {
		return false;
	}

	@Override
	public void recordImpression() {

	}

	@Override
	public int getImpressionMinTimeViewed() {
		return 0;
	}

	@Override
	public int getImpressionMinPercentageViewed() {
		return 0;
	}

	@Override
	public boolean isOverridingClickTracker() {
		return false;
	}

	@Override
	public void handleClick(View view) {

	}

	@Override
	public Set getImpressionTrackers() {
		if (null == impressionTrackers) {
			impressionTrackers = parseStringSet(ad.impressionTrackers);
		}
		// Returns a copy, so callers can add or remove URLs without touching the cached set.
		return new HashSet(impressionTrackers);
	}

	@Override
	public Set getClickTrackers() {
		if (null == clickTrackers) {
			clickTrackers = parseStringSet(ad.clickTrackers);
		}
		return new HashSet(clickTrackers);
	}

	@Override
	public Set getCtaTrackers() {
		if (null == ctaTrackers) {
			ctaTrackers = parseStringSet(ad.ctaTrackers);
		}
		return new HashSet(ctaTrackers);
	}

	@Override
	public Set getInvokeTrackers() {
		if (null == invokeTrackers) {
			invokeTrackers = parseStringSet(ad.invokeTrackers);
		}
		return new HashSet(invokeTrackers);
	}

	@Override
	public Set getDpSuccessTrackers() {
		if (null == dpSuccessTrackers) {
			dpSuccessTrackers = parseStringSet(ad.dpSuccessTrackers);
		}
		// Unlike getImpressionTrackers, this returns the cached set itself, so edits made by a
		// caller persist across calls.
		return dpSuccessTrackers;
	}

	@Override
	public Set getDpFailedTrackers() {
		if (null == dpFailedTrackers) {
			dpFailedTrackers = parseStringSet(ad.dpFailedTrackers);
		}
		return dpFailedTrackers;
	}

	@Override
	public Set getDpTrackers() {
		if (null == dpTrackers) {
			dpTrackers = parseStringSet(ad.dpTrackers);
		}
		return new HashSet(dpTrackers);
	}

	@Override
	public Set getWxTrackers() {
		if (null == wxTrackers) {
			wxTrackers = parseStringSet(ad.wxTrackers);
		}
		return wxTrackers;
	}

	@Override
	public Set getWxSuccessTrackers() {
		if (null == wxSuccessTrackers) {
			wxSuccessTrackers = parseStringSet(ad.wxSuccessTrackers);
		}
		return wxSuccessTrackers;
	}

	@Override
	public Set getWxFailedTrackers() {
		if (null == wxFailedTrackers) {
			wxFailedTrackers = parseStringSet(ad.wxFailedTrackers);
		}
		return wxFailedTrackers;
	}

	@Override
	public String getWxMiniProgram() {
		return ad.wxMiniProgram;
	}

	@Override
	public Set getMonitorImpressionUrls() {
		if (null == monitorImpressionUrls) {
			monitorImpressionUrls = parseStringSet(ad.monitorImpressionUrls);
		}
		return new HashSet(monitorImpressionUrls);
	}

	@Override
	public Set getMonitorClickUrls() {
		if (null == monitorClickUrls) {
			monitorClickUrls = parseStringSet(ad.monitorClickUrls);
		}
		return new HashSet(monitorClickUrls);
	}

	@Override
	public Set getApkDownloadStartTrackers() {
		if (null == apkDownloadStartTrackers) {
			apkDownloadStartTrackers = parseStringSet(ad.apkDownloadStartTrackers);
		}
		return apkDownloadStartTrackers;
	}

	@Override
	public Set getApkDownloadCompleteTrackers() {
		if (null == apkDownloadCompleteTrackers) {
			apkDownloadCompleteTrackers = parseStringSet(ad.apkDownloadCompleteTrackers);
		}
		return apkDownloadCompleteTrackers;
	}

	@Override
	public Set getApkInstallStartTrackers() {
		if (null == apkInstallStartTrackers) {
			apkInstallStartTrackers = parseStringSet(ad.apkInstallStartTrackers);
		}
		return apkInstallStartTrackers;
	}

	@Override
	public Set getApkInstallCompleteTrackers() {
		if (null == apkInstallCompleteTrackers) {
			apkInstallCompleteTrackers = parseStringSet(ad.apkInstallCompleteTrackers);
		}
		return apkInstallCompleteTrackers;
	}

	@Override
	public String getRenderName() {
		return ad.renderName;
	}

	@Override
	public Object getExtra(String key) {
		if (null == extras) {
			extras = parseMap(ad.extras);
		}
		// Parses lazily, like the tracker getters; a key absent from the JSON, or an extras string
		// that failed to parse, gives null.
		return extras.get(key);
	}

	@Override
	public Map getExtras() {
		if (null == extras) {
			extras = parseMap(ad.extras);
		}
		// The copy is shallow: nested JSON values are still shared with the cache.
		return new HashMap(extras);
	}

	@Override
    public String getMainImageUrl() {
        return ad.mainImageUrl;
    }

    @Override
    public String getIconImageUrl() {
        return ad.iconImageUrl;
    }

	@Override
	public String getTitle() {
		return ad.title;
	}

	@Override
	public String getText() {
		return ad.text;
	}

	@Override
	public String getCallToAction() {
		return ad.callToAction;
	}

	@Override
	public Double getStarRating() {
		return ad.starRating;
	}

	@Override
	public String getDownloadAppInfo() {
		return ad.downloadAppInfo;
	}

	@Override
	public String getClickDestinationUrl() {
		return ad.clickDestinationUrl;
	}

}
