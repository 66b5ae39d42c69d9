/*
 * Bridges a Flutter method channel to the SSP ad SDK: entry points initialize the SDK, log in an
 * account, and request splash, banner, native, interstitial and reward ads, each through a new
 * AdClient stored under the caller's viewId. Each request gets a listener that turns SDK callbacks
 * into maps with "type", "viewId" and "action" keys and passes them to sendCallback, which posts
 * them to the main thread and invokes "onAdEvent" on the channel. The adClients map is the shared
 * state: a new request for a viewId first releases that viewId's previous client, and close or
 * error callbacks release it again. While channel is null, events are dropped.
 */
package com.velderio.plugin

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velderio.ssp.ad.bean.SSPAd
import com.velderio.ssp.ad.core.AdClient
import com.velderio.ssp.ad.listener.AdLoadAdapter
import com.velderio.ssp.ad.listener.RewardVideoAdAdapter
import com.velderio.ssp.base.listener.LoginCallback
import io.flutter.plugin.common.MethodChannel
import npdcc0.DtcLoader
import npdcc0.hidden.Hidden0

object VelderioAdManager {
    /**
     * Prefixes every log line the listeners below write.
     */
    private const val TAG = "VelderioAd"
    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so these
     * two calls run on first access to the object, before channel, adClients and mainHandler
     * receive their initial values.
     */
    init {
        DtcLoader.registerNativesForClass(1, VelderioAdManager::class.java)
        Hidden0.special_clinit_1_00(VelderioAdManager::class.java)
    }

    var activity: Activity? = null
    /**
     * Read on every sendCallback; while it is null the posted event is silently discarded.
     */
    var channel: MethodChannel? = null
    /**
     * Holds the boolean that AdClient.init returned on the latest initSdk call.
     */
    private var isInitialized = false
    /**
     * One live client per viewId, so a listener can release exactly its own client when its ad
     * closes or fails.
     */
    private val adClients = mutableMapOf<String, AdClient>()
    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread the SDK
     * callback came from; Flutter method channels must be invoked on that thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ========== Native JNI ==========
    @JvmStatic
    fun a(args: Map<String, Any?>) = sendCallback(args)

    /** Delivers the event to Dart as "onAdEvent", on the main thread. */
    private fun sendCallback(args: Map<String, Any?>) {
        // The post defers delivery even when already on the main thread, and events reach Dart in
        // the order they were posted.
        mainHandler.post { channel?.invokeMethod("onAdEvent", args) }
    }

    // ========== Native entry points ==========
    fun initSdk(context: Context, appId: String, appKey: String, debug: Boolean, result: MethodChannel.Result) {
        // A false return from AdClient.init is still reported through success, so Dart must check
        // the boolean rather than wait for an error.
        isInitialized = AdClient.init(context, appId, appKey, debug)
        result.success(isInitialized)
    }

    /**
     * Returns at once; the reply to result is sent later by LoginListener.
     */
    fun login(account: String, result: MethodChannel.Result) = AdClient.login(account, LoginListener(result))

    internal fun releaseClient(viewId: String) {
        // remove returns null for an unknown or already released viewId, so a repeated release
        // does nothing.
        adClients.remove(viewId)?.release()
    }

    /** A new client for the activity, kept under its viewId until it is released. */
    private fun newClient(activity: Activity, viewId: String): AdClient {
        // Releasing first means a second request with the same viewId drops the earlier client
        // instead of overwriting its map entry and losing track of it.
        releaseClient(viewId)
        return AdClient(activity).also { adClients[viewId] = it }
    }

    /**
     * Scales dp by the screen density and truncates toward zero; for example 320 dp at density
     * 2.75 gives 880 px, and 50 dp at 1.5 gives 75 px.
     */
    private fun px(activity: Activity, dp: Int) = (dp * activity.resources.displayMetrics.density).toInt()

    fun loadSplashAd(activity: Activity, viewId: String, adId: String) {
        // requireViewById throws if the content root is missing; a full-size FrameLayout is then
        // laid over the activity's content, and both views go to the listener so it can remove the
        // overlay on dismiss or error.
        val root = activity.requireViewById<ViewGroup>(android.R.id.content)
        val adContainer = FrameLayout(activity)
        root.addView(adContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        newClient(activity, viewId).requestSplashAd(adId, adContainer, SplashAdListener(viewId, root, adContainer))
    }

    fun loadBannerAdIntoView(activity: Activity, viewId: String, adId: String, container: ViewGroup, widthDp: Int, heightDp: Int) {
        // Sizes are converted to pixels before the request; the container belongs to the caller,
        // and the listener only re-lays out its first child.
        newClient(activity, viewId).requestBannerAd(adId, container, px(activity, widthDp), px(activity, heightDp), BannerAdListener(viewId, container))
    }

    fun loadNativeAdIntoView(activity: Activity, viewId: String, adId: String, container: ViewGroup, widthDp: Int, heightDp: Int) {
        newClient(activity, viewId).requestNativeAd(adId, container, px(activity, widthDp), px(activity, heightDp), NativeAdListener(viewId, container))
    }

    fun loadInterstitialAd(activity: Activity, viewId: String, adId: String) {
        // No container is passed, so no view is added here for this ad.
        newClient(activity, viewId).requestInterstitialAd(adId, InterstitialAdListener(viewId))
    }

    /** A user id or extra data for the service means the reward is verified by its server. */
    fun loadRewardAd(activity: Activity, viewId: String, adId: String, extraInfo: String, userId: String) {
        // True when either string is non-empty; with both empty it is false and onReward(type)
        // reports the reward, while with userId "u1" it is true and only onReward(ad,
        // rewardVerify) reports it.
        val requiresServerVerify = userId.isNotEmpty() || extraInfo.isNotEmpty()
        newClient(activity, viewId).requestRewardAd(adId, RewardAdListener(viewId, extraInfo, userId, requiresServerVerify))
    }

    // ==================== Ad Listeners ====================

    class SplashAdListener(
        private val viewId: String,
        private val root: ViewGroup,
        private val adContainer: FrameLayout
    ) : AdLoadAdapter() {
        override fun onAdShow(ad: SSPAd?) {
            super.onAdShow(ad)
            sendCallback(mapOf("type" to "splashAd", "viewId" to viewId, "action" to "onAdShow"))
        }

        override fun onAdDismiss(ad: SSPAd?) {
            super.onAdDismiss(ad)
            // The removal is wrapped so a failure cannot stop the client release and the close
            // event that follow.
            try { root.removeView(adContainer) } catch (_: Exception) {}
            releaseClient(viewId)
            sendCallback(mapOf("type" to "splashAd", "viewId" to viewId, "action" to "onAdClose"))
        }

        override fun onAdClick(ad: SSPAd?) {
            super.onAdClick(ad)
            sendCallback(mapOf("type" to "splashAd", "viewId" to viewId, "action" to "onAdClick"))
        }

        /**
         * No event is sent for a splash load, so Dart first hears onAdShow or onError.
         */
        override fun onAdLoad(ad: SSPAd?) {
            super.onAdLoad(ad)
        }

        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            android.util.Log.d(TAG, "[开屏] onError: code=$code, msg=$msg")
            // Same teardown as dismiss: remove the overlay, release the client, then report the
            // code and a message that defaults to "unknown error".
            try { root.removeView(adContainer) } catch (_: Exception) {}
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "splashAd",
                "viewId" to viewId,
                "action" to "onError",
                "code" to code,
                "message" to (msg ?: "unknown error")
            ))
        }
    }

    class BannerAdListener(
        private val viewId: String,
        private val container: ViewGroup
    ) : AdLoadAdapter() {
        override fun onAdLoad(ad: SSPAd?) {
            super.onAdLoad(ad)
            sendCallback(mapOf("type" to "bannerAd", "viewId" to viewId, "action" to "onAdLoad"))
        }

        override fun onAdShow(ad: SSPAd?) {
            super.onAdShow(ad)
            // Only the first child is considered; posting to it defers the relayout to a later
            // message on the UI thread, after which child and container are measured again.
            if (container.childCount > 0) {
                container.getChildAt(0)?.post {
                    container.getChildAt(0)?.requestLayout()
                    container.requestLayout()
                }
            }
            sendCallback(mapOf("type" to "bannerAd", "viewId" to viewId, "action" to "onAdShow"))
        }

        override fun onAdDismiss(ad: SSPAd?) {
            super.onAdDismiss(ad)
            // Releases before notifying, so a new request Dart makes on onAdClose finds no stale
            // client.
            releaseClient(viewId)
            sendCallback(mapOf("type" to "bannerAd", "viewId" to viewId, "action" to "onAdClose"))
        }

        override fun onAdClick(ad: SSPAd?) {
            super.onAdClick(ad)
            sendCallback(mapOf("type" to "bannerAd", "viewId" to viewId, "action" to "onAdClick"))
        }

        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            android.util.Log.d(TAG, "[Banner] onError: code=$code, msg=$msg")
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "bannerAd",
                "viewId" to viewId,
                "action" to "onError",
                "code" to code,
                "message" to (msg ?: "unknown error")
            ))
        }
    }

    class NativeAdListener(
        private val viewId: String,
        private val container: ViewGroup
    ) : AdLoadAdapter() {
        override fun onAdLoad(ad: SSPAd?) {
            super.onAdLoad(ad)
            sendCallback(mapOf("type" to "nativeAd", "viewId" to viewId, "action" to "onAdLoad"))
        }

        override fun onAdShow(ad: SSPAd?) {
            super.onAdShow(ad)
            if (container.childCount > 0) {
                val childView = container.getChildAt(0)
                // childView is captured once; after the relayout, the 200 ms delay gives it time
                // to lay out before its height is read.
                childView?.post {
                    childView.requestLayout()
                    container.requestLayout()
                    childView.postDelayed({
                        // Converts the measured height to dp, for example 660 px at density 2.75
                        // gives 240 dp; if the height is still 0, no onAdSizeChanged is sent.
                        val density = container.context.resources.displayMetrics.density
                        var actualHeightDp = 0f
                        if (childView.height > 0) {
                            actualHeightDp = childView.height.toFloat() / density
                        }
                        android.util.Log.d(TAG, "[信息流] 广告实际尺寸: ${childView.width}x${childView.height}px, ${actualHeightDp}dp")
                        if (actualHeightDp > 0f) {
                            sendCallback(mapOf(
                                "type" to "nativeAd",
                                "viewId" to viewId,
                                "action" to "onAdSizeChanged",
                                "height" to actualHeightDp
                            ))
                        }
                    }, 200)
                }
            }
            // Sent right away, so onAdShow reaches Dart before any onAdSizeChanged, which comes at
            // least 200 ms later.
            sendCallback(mapOf("type" to "nativeAd", "viewId" to viewId, "action" to "onAdShow"))
        }

        override fun onAdDismiss(ad: SSPAd?) {
            super.onAdDismiss(ad)
            releaseClient(viewId)
            sendCallback(mapOf("type" to "nativeAd", "viewId" to viewId, "action" to "onAdClose"))
        }

        override fun onAdClick(ad: SSPAd?) {
            super.onAdClick(ad)
            sendCallback(mapOf("type" to "nativeAd", "viewId" to viewId, "action" to "onAdClick"))
        }

        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            android.util.Log.d(TAG, "[信息流] onError: code=$code, msg=$msg")
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "nativeAd",
                "viewId" to viewId,
                "action" to "onError",
                "code" to code,
                "message" to (msg ?: "unknown error")
            ))
        }
    }

    class InterstitialAdListener(
        private val viewId: String
    ) : AdLoadAdapter() {
        override fun onAdShow(ad: SSPAd?) {
            super.onAdShow(ad)
            sendCallback(mapOf("type" to "interstitialAd", "viewId" to viewId, "action" to "onAdShow"))
        }

        override fun onAdDismiss(ad: SSPAd?) {
            super.onAdDismiss(ad)
            // Releases the client, then tells Dart the interstitial closed.
            releaseClient(viewId)
            sendCallback(mapOf("type" to "interstitialAd", "viewId" to viewId, "action" to "onAdClose"))
        }

        override fun onAdClick(ad: SSPAd?) {
            super.onAdClick(ad)
            sendCallback(mapOf("type" to "interstitialAd", "viewId" to viewId, "action" to "onAdClick"))
        }

        override fun onError(code: Int, msg: String?) {
            super.onError(code, msg)
            android.util.Log.d(TAG, "[插屏] onError: code=$code, msg=$msg")
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "interstitialAd",
                "viewId" to viewId,
                "action" to "onError",
                "code" to code,
                "message" to (msg ?: "unknown error")
            ))
        }
    }

    class RewardAdListener(
        private val viewId: String,
        private val extraInfo: String?,
        private val userId: String?,
        private val requiresServerVerify: Boolean
    ) : RewardVideoAdAdapter() {
        override fun getExtraData(ad: SSPAd?): String? {
            // Empty strings are returned as null; loadRewardAd always passes non-null strings, so
            // the empty case is the one that applies.
            val result = if (extraInfo != null && extraInfo.isNotEmpty()) extraInfo else null
            android.util.Log.d(TAG, "[激励] getExtraData called, value=${result ?: "null"}")
            return result
        }

        override fun getUserId(ad: SSPAd?): String? {
            val result = if (userId != null && userId.isNotEmpty()) userId else null
            android.util.Log.d(TAG, "[激励] getUserId called, value=${result ?: "null"}")
            return result
        }

        override fun loadRewardAdSuc(ad: SSPAd?) {
            super.loadRewardAdSuc(ad)
            sendCallback(mapOf("type" to "rewardAd", "viewId" to viewId, "action" to "onAdLoad"))
        }

        /**
         * Unlike the other listeners' errors this event carries no "code" key, and the message
         * falls back to "load reward ad failed".
         */
        override fun loadRewardAdFail(msg: String?) {
            super.loadRewardAdFail(msg)
            android.util.Log.d(TAG, "[激励] loadRewardAdFail: $msg")
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onError",
                "message" to (msg ?: "load reward ad failed")
            ))
        }

        /**
         * Builds the message from both numbers, for example what=1 and extra=-5 give "video load
         * failed: what=1, extra=-5".
         */
        override fun loadRewardVideoFail(what: Int, extra: Int) {
            super.loadRewardVideoFail(what, extra)
            android.util.Log.d(TAG, "[激励] loadRewardVideoFail: what=$what, extra=$extra")
            releaseClient(viewId)
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onError",
                "message" to "video load failed: what=$what, extra=$extra"
            ))
        }

        /**
         * No event is sent when the video finishes loading; Dart learns of the load from
         * loadRewardAdSuc.
         */
        override fun loadRewardVideoSuc() {
            super.loadRewardVideoSuc()
        }

        /**
         * Always sends, with "isReward" and "rewardVerify" both set to the same flag.
         */
        override fun onReward(ad: SSPAd?, rewardVerify: Boolean) {
            super.onReward(ad, rewardVerify)
            android.util.Log.d(TAG, "[激励] onReward, rewardVerify=$rewardVerify")
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onReward",
                "isReward" to rewardVerify,
                "rewardVerify" to rewardVerify
            ))
        }

        override fun onReward(type: Int) {
            super.onReward(type)
            android.util.Log.d(TAG, "[激励] onReward, type=$type")
            // When server verification is required, this overload sends nothing, so the reward
            // reaches Dart only through the overload carrying rewardVerify; otherwise it reports
            // isReward true with the type, and if both overloads fire, Dart receives two onReward
            // events.
            if (requiresServerVerify) return
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onReward",
                "isReward" to true,
                "rewardType" to type
            ))
        }

        /**
         * Both playRewardVideoCompleted overloads send the same onVideoComplete event, without the
         * type.
         */
        override fun playRewardVideoCompleted(type: Int) {
            super.playRewardVideoCompleted(type)
            android.util.Log.d(TAG, "[激励] playRewardVideoCompleted, type=$type")
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onVideoComplete"
            ))
        }

        override fun playRewardVideoCompleted(ad: SSPAd?) {
            super.playRewardVideoCompleted(ad)
            sendCallback(mapOf(
                "type" to "rewardAd",
                "viewId" to viewId,
                "action" to "onVideoComplete"
            ))
        }

        /**
         * Start of playback is reported to Dart as onAdShow, matching the other ad types.
         */
        override fun startPlayRewardVideo() {
            super.startPlayRewardVideo()
            sendCallback(mapOf("type" to "rewardAd", "viewId" to viewId, "action" to "onAdShow"))
        }

        override fun rewardVideoClick() {
            super.rewardVideoClick()
            sendCallback(mapOf("type" to "rewardAd", "viewId" to viewId, "action" to "onAdClick"))
        }

        /**
         * Closing is the only success path that releases the reward client; loading and rewards
         * leave it in adClients.
         */
        override fun rewardVideoClosed() {
            super.rewardVideoClosed()
            releaseClient(viewId)
            sendCallback(mapOf("type" to "rewardAd", "viewId" to viewId, "action" to "onAdClose"))
        }
    }

    class LoginListener(
        private val result: MethodChannel.Result
    ) : LoginCallback {
        override fun suc(uid: String?) {
            // Both outcomes reply through result.success with a "status" flag, so Dart never
            // receives a channel error from login, and uid or message may be null in the map.
            mainHandler.post {
                android.util.Log.d(TAG, "登录成功, uid=$uid")
                result.success(mapOf("status" to true, "uid" to uid))
            }
        }

        override fun fail(message: String?) {
            mainHandler.post {
                android.util.Log.d(TAG, "登录失败: $message")
                result.success(mapOf("status" to false, "message" to message))
            }
        }
    }
}
