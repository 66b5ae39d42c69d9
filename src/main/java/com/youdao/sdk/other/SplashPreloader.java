/*
 * Prefetches splash ads. preload checks state and network, then requestAds POSTs to the prefetch
 * endpoint, and handleAdsResponse either retries or hands the body to the database executor.
 * There, updatePreloadInfo skips a body identical to the file-cached copy. Otherwise it saves the
 * body and applies its config, cached ads, schedule table and base ad to storage, in that order.
 * The destroyed flag is checked before each request, so once destroy has nulled the parameters no
 * further requests or retries are sent.
 */
package com.youdao.sdk.other;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeUrlGenerator;
import com.youdao.sdk.nativeads.YoudaoSplashAdParameters;
import com.youdao.sdk.splash.data.YoudaoAdSdkDatabase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏闪屏广告预加载
 */
public final class SplashPreloader {

	public boolean destroyed;

	public YoudaoSplashAdParameters adParams;

	public SplashPreloader(YoudaoSplashAdParameters adParameters) {
		adParams = adParameters;
	}

	/**
	 * 更新预加载的配置数据
	 */
	public final void applyPreloadConfig(JSONObject jsonObject) {
		// Missing keys read as 0 through optInt.
		PreloadConfig.update(
				jsonObject.optInt("totalWeight"),
				jsonObject.optInt("hotStart"),
				jsonObject.optInt("realTimeout"));
	}

	/**
	 * 预加载开屏广告接口
	 */
	public void preload() {
		if (this.destroyed) {
			return;
		}
		if (YoudaoSDK.getApplicationContext() == null) {
			return;
		}
		if (!NetworkChecker.isNetworkAvailable(YoudaoSDK.getApplicationContext())) {
			// Code 2 marks no network; handleAdsResponse uses 1 for a null response and 3 for a
			// non-200 status.
			SplashReporter.reportSplashFailure(adParams.getPlacementId(), 2, "brand/prefetch");
			return;
		}
		// This allows one retry: a failure calls requestAds(0), and a failure of that call stops,
		// so at most two requests are sent.
		requestAds(1);
	}

	public final void requestAds(final int retryCount) {
		// This check also guards the next line, since destroy sets adParams to null.
		if (this.destroyed) {
			return;
		}
		final String placementId = this.adParams.getPlacementId();
		requestAdsFromServer(this.adParams, new AdRequest.ReportListener() {
			@Override
			public void onResponse(String url, HttpResponse response) {
				handleAdsResponse(placementId, url, response, retryCount);
			}
		});
	}

	/**
	 * 广告打底到缓存，保证广告请求失败也能展示广告
	 */
	public final void cacheBaseAd(String placementId, JSONObject jsonObject) {
		JSONObject baseAdObj = jsonObject.optJSONObject("baseAd");
		if (baseAdObj != null) {
			JSONObject adObj = baseAdObj.optJSONObject("ad");
			if (adObj != null) {
				AdEntity entity = new AdEntity("base_ad_id", adObj);
				YoudaoAdSdkDatabase.getInstance().adDao().insert(entity);
				AdCacheHelper.cacheAd(placementId, entity);
				// Removing the ad before building the schedule entry leaves only the other base-ad
				// fields in it; this also changes the caller's JSON object.
				baseAdObj.remove("ad");
			}
			// The schedule entry is stored even when no ad object was present.
			ScheduleEntity scheduleEntity = new ScheduleEntity("base_ad_id", baseAdObj);
			YoudaoAdSdkDatabase.getInstance().scheduleDao().insert(scheduleEntity);
		}
	}

	/**
	 * 从广告服务器预加载开屏广告
	 *
	 * @param listener   广告请求回调
	 */
	public final void requestAdsFromServer(YoudaoSplashAdParameters parameters,
									  AdRequest.ReportListener listener) {
		NativeUrlGenerator urlGenerator = new NativeUrlGenerator(adParams.getContext());
		urlGenerator.withAdUnitId(adParams.getPlacementId());
		urlGenerator.withRequest(adParams.getRequestParameters());

		// The next two lines split the full URL into a base address and a query string, which is
		// sent as the POST body.
		String urlStr = urlGenerator.generateOriginalUrlString(YouDaoAd.getYouDaoOptions().getYoudaoAdServer().getKey(), "/gorgon/brand/prefetch.s");

		String requestUrl = UrlUtils.getBaseUrl(urlStr);
		String postData = UrlUtils.getParams(urlStr);
		YouDaoLog.d("Splash preload getAdsFromServer url = " + requestUrl);
		YouDaoLog.d("Splash preload getAdsFromServer data = " + postData);
		try {
			AdRequest adRequest = new AdRequest(listener);
			// A malformed URL is only logged; the listener is never called, so there is no failure
			// report and no retry.
			HttpPoster.post(adRequest, new URL(requestUrl), postData);
		} catch (MalformedURLException e) {
			YouDaoLog.w("Splash preload getAdsFromServer exception = ", e);
		}
	}

	/**
	 * 获取本地缓存的预加载json数据
	 */
	public final String getCachedPreloadJson() {
		YouDaoLog.d("Splash getCachedPreloadJson");
		String preloadJson = "";
		try {
			preloadJson = FileStorage.read(YoudaoSDK.getApplicationContext(), "youdao_sdk_preload_ad_info_v2");
		} catch (IOException e) {
			YouDaoLog.w("Splash preload getPreloadAdInfo error");
		}
		// An IOException yields the empty string, which matches no non-empty response body.
		return preloadJson;
	}

	/**
	 * 广告请求结果处理
	 *
	 * @param placementId 请求广告位标识
	 * @param url         广告请求链接
	 * @param response    广告请求结果
	 * @param retryCount  广告请求失败，重试次数
	 */
	public final void handleAdsResponse(final String placementId, String url, HttpResponse response, int retryCount) {
		AdRequest.report(placementId, url, response);
		// Only an explicit length of 0 fails this test; any other value, negative ones included,
		// passes.
		if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK &&
				response.getContentLength() != 0) {
			YouDaoLog.d("Splash preload preloadAds getAdsFromServer success");
			final String responseString = ResponseBodyReader.read(response);
			if (responseString != null) {
				YoudaoAdSdkDatabase.databaseExecutor.execute(new Runnable() {
					@Override
					public void run() {
						//更新预加载缓存的广告
						updatePreloadInfo(placementId, responseString);
					}
				});
			}
		} else {
			YouDaoLog.d("Splash preload preloadAds getAdsFromServer failed");
			//广告请求失败
			if (response == null) { // 网络错误
				SplashReporter.reportSplashFailure(placementId, 1, "brand/prefetch");
			} else if (response.getStatusCode() != HttpURLConnection.HTTP_OK) { // 服务器错误
				SplashReporter.reportSplashFailure(placementId, 3, "brand/prefetch");
			}
			// A 200 reply with zero length gets no failure report but still retries.
			if (retryCount > 0) {
				YouDaoLog.d("Splash preload preloadAds retry");
				requestAds(retryCount - 1);
			}
		}
	}

	/**
	 * 更新预加载缓存的广告
	 */
	public final void updatePreloadInfo(String placementId, String jsonString) {
		String localJson = getCachedPreloadJson();
		if (jsonString.equals(localJson)) {
			YouDaoLog.d("Splash preload info not change, don't need update");
			return;
		}
		/** 服务端缓存的json数据  */
		savePreloadInfo(jsonString);
		try {
			// The base ad goes last because cacheAds and saveSchedule first delete all stored ads
			// and schedule rows; if it ran earlier, its rows would be wiped. The raw string was
			// already saved above, even if this parse fails.
			JSONObject jsonObject = new JSONObject(jsonString);
			/** 预加载的配置数据  */
			applyPreloadConfig(jsonObject);
			/** 解析缓存广告  */
			cacheAds(placementId, jsonObject);
			/** 解析缓存的广告时间表  */
			saveSchedule(jsonObject);
			/** 广告兜底到缓存  */
			cacheBaseAd(placementId, jsonObject);
		} catch (JSONException e) {
		}
	}

	/**
	 * 解析缓存广告
	 */
	public final void cacheAds(String placementId, JSONObject jsonObject) {
		JSONObject adsJsonObj = jsonObject.optJSONObject("cacheAds");
		// A response without cacheAds leaves the stored ads untouched instead of clearing them.
		if (adsJsonObj == null) {
			return;
		}
		Iterator<String> keys = adsJsonObj.keys();
		List<AdEntity> adEntityList = new ArrayList<>();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject adObj = adsJsonObj.optJSONObject(key);
			if (adObj != null) {
				// Each key in cacheAds becomes the entity's id; values that are not objects are
				// skipped.
				AdEntity entity = new AdEntity(key, adObj);
				adEntityList.add(entity);
			}
		}
		/** 清除缓存所有广告文件  */
		YoudaoAdSdkDatabase.getInstance().adDao().deleteAll();
		/** 更新缓存广告到数据库  */
		YoudaoAdSdkDatabase.getInstance().adDao().insertAll(adEntityList);
		// The database rows are replaced as a whole before each entity is passed to AdCacheHelper
		// for this placement.
		for (AdEntity entity : adEntityList) {
			AdCacheHelper.cacheAd(placementId, entity);
		}
	}

	/**
	 * 解析缓存的广告时间表
	 */
	public final void saveSchedule(JSONObject jsonObject) {
		JSONArray scheduleArray = jsonObject.optJSONArray("scheduleTable");
		// A missing scheduleTable leaves the stored schedules as they are, but an empty array
		// clears them.
		if (scheduleArray == null) {
			return;
		}
		List<ScheduleEntity> scheduleEntityList = new ArrayList<>();
		for (int i = 0; i < scheduleArray.length(); i++) {
			JSONObject scheduleObj = scheduleArray.optJSONObject(i);
			if (scheduleObj == null) {
				continue;
			}
			long startTime = scheduleObj.optLong("startTime");
			long endTime = scheduleObj.optLong("endTime");
			JSONArray adsArray = scheduleObj.optJSONArray("ads");
			if (adsArray == null) {
				continue;
			}

			// Reset for each slot; each entity receives the previous entity's totalDuration, so
			// the value passed in accumulates across one slot's ads, starting from 0.
			int durations = 0;//广告时长
			for (int m = 0; m < adsArray.length(); m++) {
				JSONObject adObj = adsArray.optJSONObject(m);
				if (adObj == null) {
					continue;
				}
				ScheduleEntity entity = new ScheduleEntity(startTime, endTime, durations, adObj);
				durations = entity.totalDuration;
				scheduleEntityList.add(entity);
			}
		}
		/** 清除缓存广告时间表  */
		YoudaoAdSdkDatabase.getInstance().scheduleDao().deleteAll();
		/** 更新缓存广告时间表到数据库  */
		YoudaoAdSdkDatabase.getInstance().scheduleDao().insertAll(scheduleEntityList);
	}

	/**
	 * 将从服务器获取到的数据保存到本地。
	 */
	public final void savePreloadInfo(String jsonString) {
		YouDaoLog.d("Splash preload savePreloadAdInfo");
		try {
			// A null string is not written, which leaves the previous file in place.
			if (jsonString != null) {
				FileStorage.write(YoudaoSDK.getApplicationContext(), "youdao_sdk_preload_ad_info_v2", jsonString);
			}
		} catch (IOException e) {
			YouDaoLog.e("Splash preload savePreloadAdInfo error");
		}
	}

	public void destroy() {
		// Set first, so a callback already under way stops at requestAds instead of retrying.
		this.destroyed = true;
		if (adParams != null) {
			adParams.destroy();
			adParams = null;
		}
	}
}
