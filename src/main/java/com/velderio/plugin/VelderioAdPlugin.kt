/*
 * Bridges Dart and the native ad layer: method calls on the channel become VelderioAdManager
 * calls, and two view factories turn platform-view requests into ad containers. Attaching to the
 * engine stores the application context, publishes the channel through VelderioAdManager.channel
 * and registers both factories. Activity attach and detach keep VelderioAdManager.activity
 * current. initSdk and login run without an activity, while the ad-loading calls and the views
 * need one.
 */
package com.velderio.plugin

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * The class Flutter attaches: it answers Dart's calls on the "velderio_ad" channel through
 * VelderioAdManager, and shows banner and native ads as platform views.
 */
class VelderioAdPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    /**
     * Application context from the engine binding; it is null before attach and after detach, when
     * initSdk's !! would throw.
     */
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        // also sets this object as the handler first, then the channel is stored where
        // VelderioAdManager can reach it.
        VelderioAdManager.channel = MethodChannel(binding.binaryMessenger, CHANNEL).also { it.setMethodCallHandler(this) }
        // false builds banner views and true builds native views.
        binding.platformViewRegistry.registerViewFactory(BANNER_VIEW, AdViewFactory(false))
        binding.platformViewRegistry.registerViewFactory(NATIVE_VIEW, AdViewFactory(true))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Cleared on detach, which pairs with the assignment in onAttachedToEngine.
        VelderioAdManager.channel = null
        context = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        VelderioAdManager.activity = binding.activity
    }

    /**
     * A config change drops the old activity until the reattach below brings in the new one.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        VelderioAdManager.activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing or null string argument reads as "", so a call with no adId gets "".
        val arg = { key: String -> call.argument<String>(key) ?: "" }
        if (call.method == "initSdk") {
            // The Result is handed on here, so this method does not answer it itself.
            VelderioAdManager.initSdk(context!!, arg("appId"), arg("appKey"), call.argument<Boolean>("debug") ?: false, result)
            return
        }
        if (call.method == "login") {
            VelderioAdManager.login(arg("account"), result)
            return
        }
        // The activity is checked before the method name, so an unknown method with no activity
        // gets NO_ACTIVITY, not notImplemented.
        val activity = VelderioAdManager.activity
        if (activity == null) {
            result.error("NO_ACTIVITY", "the plugin is not attached to an activity", null)
            return
        }
        // success(null) follows right after the manager call returns.
        when (call.method) {
            "loadSplashAd" -> VelderioAdManager.loadSplashAd(activity, arg("viewId"), arg("adId"))
            "loadInterstitialAd" -> VelderioAdManager.loadInterstitialAd(activity, arg("viewId"), arg("adId"))
            "loadRewardAd" -> VelderioAdManager.loadRewardAd(activity, arg("viewId"), arg("adId"), arg("extraInfo"), arg("userId"))
            else -> {
                result.notImplemented()
                // Returns here so that an unknown method is not answered twice.
                return
            }
        }
        result.success(null)
    }

    /** Each view is a container that loads its ad; args: adId, width and height in dp. */
    private class AdViewFactory(private val native: Boolean) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
        override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
            // Args that are not a map become an empty map, so every value below falls back to ""
            // or 0.
            val params = args as? Map<*, *> ?: emptyMap<String, Any?>()
            val container = FrameLayout(context)
            // With no activity, the container stays empty and no load is made.
            val activity = VelderioAdManager.activity
            if (activity != null) {
                val adId = params["adId"] as? String ?: ""
                // Any Number is accepted, so 320.0 from Dart becomes 320; a missing size is 0.
                val width = (params["width"] as? Number)?.toInt() ?: 0
                val height = (params["height"] as? Number)?.toInt() ?: 0
                if (native) {
                    // The platform view id, as text, keys the load so that dispose releases the
                    // same entry.
                    VelderioAdManager.loadNativeAdIntoView(activity, viewId.toString(), adId, container, width, height)
                } else {
                    VelderioAdManager.loadBannerAdIntoView(activity, viewId.toString(), adId, container, width, height)
                }
            }
            return object : PlatformView {
                override fun getView(): View = container

                /**
                 * Releases by the same id string used at load time, even when no load ran for lack
                 * of an activity.
                 */
                override fun dispose() = VelderioAdManager.releaseClient(viewId.toString())
            }
        }
    }

    companion object {
        /**
         * The Dart side must use these same names for the channel and the view types.
         */
        const val CHANNEL = "velderio_ad"
        const val BANNER_VIEW = "velderio_ad/banner"
        const val NATIVE_VIEW = "velderio_ad/native"
    }
}
