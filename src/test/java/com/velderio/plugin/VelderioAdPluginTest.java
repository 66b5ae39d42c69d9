/*
 * Tests the plugin against a single Host object that acts as messenger, view registry and result
 * sink at once. setUp attaches a fresh plugin to the engine and then to a Robolectric activity.
 * call turns key/value pairs into a MethodCall whose answer lands in Host.answers, while events
 * pushed toward Dart collect in Host.events. Timed ad behaviour is checked by advancing the main
 * looper through actions. hasClient reads the manager's static adClients map by reflection to see
 * whether an ad's client is still held.
 */
package com.velderio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VelderioAdPluginTest {

    /** Flutter's part: delivers events to "Dart", keeps the handler and the view factories. */
    static class Host implements BinaryMessenger, PlatformViewRegistry, MethodChannel.Result {
        /**
         * Holds each argument map the plugin sends, in arrival order. Tests index into it by
         * position, so the order of events is part of what is checked.
         */
        final List<Map<?, ?>> events = new ArrayList<>();
        /**
         * Gets one entry per answered call: the success value, the error code, or the string
         * notImplemented.
         */
        final List<Object> answers = new ArrayList<>();
        /**
         * Keyed by view type id; a later registration with the same id replaces the earlier
         * factory.
         */
        final Map<String, PlatformViewFactory> factories = new HashMap<>();
        MethodChannel.MethodCallHandler handler;

        @Override
        public void send(String channel, String method, Object arguments) {
            // Assumes every event argument is a map. Channel and method name are dropped, so tests
            // see only the payload.
            events.add((Map<?, ?>) arguments);
        }

        @Override
        public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
            factories.put(viewTypeId, factory);
            return true;
        }

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the code is kept, so tests can compare error codes but not messages.
            answers.add(errorCode);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    private Host host;
    private Activity activity;
    private ViewGroup root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Full-screen ads are checked against this content frame by counting its children before
        // and after a load.
        root = activity.requireViewById(android.R.id.content);
        host = new Host();
        VelderioAdPlugin plugin = new VelderioAdPlugin();
        // The same Host is passed twice, as messenger and as view registry, so handler and
        // factories end up on one object.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), host, host));
        plugin.onAttachedToActivity(() -> activity);
    }

    /**
     * Arguments must come as key, value pairs with an even count; an odd count indexes past the
     * end and throws. For example, call("login", "account", "alice") builds {account=alice}.
     */
    private void call(String method, Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // Host is also the Result, so the answer is appended to host.answers.
        host.handler.onMethodCall(new MethodCall(method, args), host);
    }

    /** The actions Dart has received, after the given time passed on the main looper. */
    private List<String> actions(long millis) {
        // Runs every main-looper task due within the given window, so delayed events such as a
        // splash closing appear only once enough time has passed. With 0, only tasks already due
        // are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        List<String> actions = new ArrayList<>();
        for (Map<?, ?> event : host.events) {
            actions.add((String) event.get("action"));
        }
        return actions;
    }

    private static boolean hasClient(String viewId) throws Exception {
        // get(null) works because adClients is static. Tests use this to see that a viewId's
        // client is gone after an ad closes, fails or is disposed.
        Field clients = VelderioAdManager.class.getDeclaredField("adClients");
        clients.setAccessible(true);
        return ((Map<?, ?>) clients.get(null)).containsKey(viewId);
    }

    @Test
    public void initAndLoginAnswer() {
        call("initSdk", "appId", "app-1", "appKey", "key-1", "debug", true);
        call("login", "account", "alice");
        call("login", "account", "");
        // Answers are read only after queued main-looper tasks have run.
        shadowOf(Looper.getMainLooper()).idle();
        // Answers are indexed in call order: initSdk, the login for alice, then the login with an
        // empty account.
        assertEquals(true, host.answers.get(0));
        assertEquals(Map.of("status", true, "uid", "alice"), host.answers.get(1));
        assertEquals(false, ((Map<?, ?>) host.answers.get(2)).get("status"));
        assertEquals("account is empty", ((Map<?, ?>) host.answers.get(2)).get("message"));
    }

    @Test
    public void splashShowsThenClosesOrFails() throws Exception {
        // Children are counted first because the activity's content frame may already hold views
        // of its own.
        int before = root.getChildCount();
        call("loadSplashAd", "viewId", "s1", "adId", "splash-1");
        assertEquals(List.of("onAdShow"), actions(0));
        assertEquals(before + 1, root.getChildCount());
        // After 5000 ms the list has grown to show and close, and the overlay has been removed
        // from the frame again.
        assertEquals(List.of("onAdShow", "onAdClose"), actions(5000));
        assertEquals(before, root.getChildCount());
        assertFalse(hasClient("s1"));

        call("loadSplashAd", "viewId", "s2", "adId", "");
        actions(0);
        // Index 2 follows the first splash's two events. The empty adId yields an onError with
        // code 10001, and no overlay or client is left behind.
        Map<?, ?> error = host.events.get(2);
        assertEquals("onError", error.get("action"));
        assertEquals(10001, error.get("code"));
        assertEquals("ad id is empty", error.get("message"));
        assertEquals(before, root.getChildCount());
        assertFalse(hasClient("s2"));
    }

    @Test
    public void bannerViewEvents() throws Exception {
        PlatformViewFactory factory = host.factories.get(VelderioAdPlugin.BANNER_VIEW);
        // The wrapper returned by the factory holds the ad as its first child.
        ViewGroup view = (ViewGroup) factory.create(activity, 7, Map.of("adId", "banner-1", "width", 320, "height", 50)).getView();
        ViewGroup ad = (ViewGroup) view.getChildAt(0);
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is requested as 50 and laid out in pixels as 50 times the display density,
        // truncated to int.
        assertEquals((int) (50 * density), ad.getLayoutParams().height);
        // A click on the ad gives onAdClick. A click on its first child gives onAdClose, after
        // which the wrapper has no children.
        ad.performClick();
        ad.getChildAt(0).performClick();
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdClick", "onAdClose"), actions(0));
        // Every banner event carries type bannerAd and the view id 7 as the string "7".
        for (Map<?, ?> event : host.events) {
            assertEquals("bannerAd", event.get("type"));
            assertEquals("7", event.get("viewId"));
        }
        assertEquals(0, view.getChildCount());

        // A second banner with view id 9 checks disposal: its client is held under "9" while
        // alive, and is removed with the wrapper emptied on dispose.
        PlatformView other = factory.create(activity, 9, Map.of("adId", "banner-2", "width", 320, "height", 50));
        assertTrue(hasClient("9"));
        other.dispose();
        assertFalse(hasClient("9"));
        assertEquals(0, ((ViewGroup) other.getView()).getChildCount());
    }

    @Test
    public void nativeAdReportsItsHeightOnceLaidOut() {
        ViewGroup view = (ViewGroup) host.factories.get(VelderioAdPlugin.NATIVE_VIEW)
                .create(activity, 8, Map.of("adId", "native-1", "width", 300, "height", 150)).getView();
        // The view is attached to the content frame so it gets laid out. Within 1000 ms the third
        // event reports height 150 as a float, equal to the requested height.
        root.addView(view);
        assertEquals(List.of("onAdLoad", "onAdShow", "onAdSizeChanged"), actions(1000));
        assertEquals(150f, host.events.get(2).get("height"));
    }

    @Test
    public void interstitialShowsOverTheContentAndCloses() {
        call("loadInterstitialAd", "viewId", "i1", "adId", "inter-1");
        // The interstitial is the last child added to the content frame; clicking its first child
        // closes it.
        ViewGroup ad = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ad.getChildAt(0).performClick();
        assertEquals(List.of("onAdShow", "onAdClose"), actions(0));
        assertEquals("interstitialAd", host.events.get(0).get("type"));
    }

    @Test
    public void rewardAdPlaysToItsEnd() {
        // With an empty userId two onReward events arrive. The second block shows that with userId
        // u1 only one does.
        call("loadRewardAd", "viewId", "r1", "adId", "reward-1", "extraInfo", "", "userId", "");
        assertEquals(List.of("onAdLoad", "onAdShow", "onVideoComplete", "onReward", "onReward", "onAdClose"), actions(15000));
        // Indexes 3 and 4 are the two onReward events: the first carries rewardVerify true, the
        // second rewardType 0.
        assertEquals(true, host.events.get(3).get("rewardVerify"));
        assertEquals(0, host.events.get(4).get("rewardType"));

        host.events.clear();
        call("loadRewardAd", "viewId", "r2", "adId", "reward-1", "extraInfo", "", "userId", "u1");
        assertEquals(List.of("onAdLoad", "onAdShow", "onVideoComplete", "onReward", "onAdClose"), actions(15000));

        host.events.clear();
        call("loadRewardAd", "viewId", "r3", "adId", "", "extraInfo", "", "userId", "");
        assertEquals(List.of("onError"), actions(0));
        // The reward error carries no code key, unlike the splash error above.
        assertFalse(host.events.get(0).containsKey("code"));
    }

    @Test
    public void javaCallersReachDartLikeSendCallback() {
        VelderioAdManager.a(Map.of("type", "custom", "action", "ping"));
        // Nothing has reached Host yet. The ping action appears only once the main looper has run.
        assertTrue(host.events.isEmpty());
        assertEquals(List.of("ping"), actions(0));
    }
}
