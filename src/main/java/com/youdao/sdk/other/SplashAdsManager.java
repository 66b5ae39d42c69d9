/*
 * Holds one shared set of preloaded splash ads and picks one by weighted rotation. The JSON set
 * with setPreloadAdJson gives totalWeight and a cacheAds array of weighted ads; selectWeightedAd
 * reduces weightIndex modulo totalWeight and walks the array summing weights until the index falls
 * inside an ad's band. getWeightedAd uses that position as an index into the preloadAdList filled
 * by addAd, so the two are matched by position. incrementWeightIndex advances the rotation and
 * persists it through AdStorage.
 */
package com.youdao.sdk.other;

import android.util.Pair;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.YoudaoSplashAd;

import java.util.ArrayList;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Getter
@EqualsAndHashCode
@ToString
public class SplashAdsManager {
    public String placementId;
    public String preloadAdJson;
    public List preloadAdList;
    /**
     * Read from AdStorage at construction; selection reduces it in memory, and only
     * incrementWeightIndex saves it.
     */
    public int weightIndex;

    public static SplashAdsManager getInstance() {
        return InstanceHolder.get();
    }

    public SplashAdsManager() {
        this.preloadAdList = new ArrayList();
        this.weightIndex = AdStorage.getWeightIndex();
        YouDaoLog.d("weightIndex = " + this.weightIndex);
    }

    /**
     * INSTANCE is built when this holder class is first used, which happens through getInstance.
     */
    public static abstract class InstanceHolder {
        public static final SplashAdsManager INSTANCE = new SplashAdsManager();

        public static SplashAdsManager get() {
            return INSTANCE;
        }
    }

    public void setPreloadAdJson(String json) {
        this.preloadAdJson = json;
    }

    public void addAd(YoudaoSplashAd ad) {
        this.preloadAdList.add(ad);
    }

    public YoudaoSplashAd getWeightedAd() {
        if(this.preloadAdList == null || this.preloadAdList.isEmpty())
            return null;
        Pair<Integer, YoudaoSplashAd> ret = this.selectWeightedAd();

        // The position equals the array length when no band matched or the JSON failed after its
        // length was read, giving null; an ad that fails isAdValid is also dropped.
        if(ret.first < this.preloadAdList.size()) {
            YoudaoSplashAd ad = (YoudaoSplashAd) this.preloadAdList.get(ret.first);
            return (ad != null && ad.isAdValid()) ? ad : null;
        } else {
            return null;
        }
    }

    public void incrementWeightIndex() {
        // Pre-increment saves the new value: an index of 3 becomes 4 and 4 is stored.
        AdStorage.saveWeightIndex(++this.weightIndex);
    }

    // Picks the first ad whose cumulative weight exceeds the current weight index.
    public Pair<Integer, YoudaoSplashAd> selectWeightedAd() {
        int endIndex = 0;
        int adSize = 0;
        YoudaoSplashAd ad = null;
        try {
            JSONObject json = new JSONObject(this.preloadAdJson);
            int totalWeight = json.getInt("totalWeight");
            JSONArray array = json.getJSONArray("cacheAds");
            // Avoids a modulo by zero below; the position 0 is returned with no ad parsed.
            if(totalWeight == 0)
                return new Pair<>(0, ad);

            this.weightIndex = this.weightIndex % totalWeight;

            adSize = array.length();
            YouDaoLog.d("adSize = " + adSize);
            int curWeight = 0;
            // Example: weights [2,3,5], total 10, weightIndex 13 becomes 3; position 0 covers 0–1,
            // position 1 covers 2–4, so 3 < 5 stops at position 1.
            for(endIndex = 0; endIndex < adSize; ++endIndex) {
                ad = new YoudaoSplashAd(array.getJSONObject(endIndex));
                YouDaoLog.v(ad.toString());
                int nextWeight = curWeight + ad.getWeight();
                YouDaoLog.d("weightIndex = " + this.weightIndex + " totalWeight = " + totalWeight);
                if(this.weightIndex < nextWeight) {
                    break;
                }

                curWeight = nextWeight;
            }
        } catch (JSONException e) {
            // If parsing fails before the array length is read, adSize is still 0, so position 0
            // is returned.
            endIndex = adSize;
        }

        YouDaoLog.d("adindex = " + endIndex);
        return new Pair<>(endIndex, ad);
    }
}
