/*
 * Runs the plugin under Robolectric with no Flutter engine. An anonymous BinaryMessenger keeps the
 * method-call handler the plugin registers and prints every message the plugin pushes back. A
 * lambda registry keeps view factories by type id. The run attaches the plugin to the engine and
 * then to the activity, sends calls through that handler, builds one banner from its factory, and
 * then advances the main looper so delayed events get printed.
 */
package com.velderio.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Flutter's part and no more: attaches the plugin to an activity, calls its methods as Dart
 * would, creates a banner view, and prints what Dart receives. Run: mvn -B test -Dtest=PluginExample
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {
    /**
     * Set by the messenger when the plugin registers its handler during onAttachedToEngine. call
     * dereferences it, so calls can only be made after attachment.
     */
    private MethodChannel.MethodCallHandler plugin;

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, PlatformViewFactory> views = new HashMap<>();
        // send ignores the channel name, so events from every channel the plugin uses are printed
        // on the same stream.
        BinaryMessenger messenger = new BinaryMessenger() {
            @Override
            public void send(String channel, String method, Object arguments) {
                System.out.println("Dart <- " + method + " " + arguments);
            }

            @Override
            public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
                plugin = handler;
            }
        };
        VelderioAdPlugin velderio = new VelderioAdPlugin();
        // The registry lambda returns true only when no factory was stored for that id before, so
        // a duplicate registration reports false.
        velderio.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger,
                (id, factory) -> views.put(id, factory) == null));
        // Engine attachment comes first because it is what installs the handler and the factories.
        // The activity binding then hands the Robolectric activity to the later calls and to view
        // creation.
        velderio.onAttachedToActivity(() -> activity);

        call("initSdk", Map.of("appId", "demo-app", "appKey", "demo-key", "debug", true));
        call("login", Map.of("account", "demo-user"));
        call("loadSplashAd", Map.of("viewId", "splash", "adId", "splash-1"));
        call("loadInterstitialAd", Map.of("viewId", "inter", "adId", "inter-1"));
        call("loadRewardAd", Map.of("viewId", "reward", "adId", "reward-1", "extraInfo", "", "userId", "demo-user"));
        // The factory is looked up by the plugin's BANNER_VIEW id, so it must have been registered
        // during engine attachment, or get returns null. Width and height are passed as ints.
        views.get(VelderioAdPlugin.BANNER_VIEW).create(activity, 1, Map.of("adId", "banner-1", "width", 320, "height", 50));
        // Twenty seconds pass: the splash closes, the reward video plays to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
    }

    /**
     * Wraps the arguments in a MethodCall and feeds it to the captured handler. Each Result
     * callback prints one line tagged with the method name, so success, error and notImplemented
     * answers can be told apart.
     */
    private void call(final String method, Map<String, Object> arguments) {
        plugin.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("Dart <- " + method + " answered " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("Dart <- " + method + " failed " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println("Dart <- " + method + " not implemented");
            }
        });
    }
}
