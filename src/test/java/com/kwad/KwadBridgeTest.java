/*
 * Robolectric tests for the JavaScript bridge handlers and functions that carry calls and replies
 * between an ad's web page and native code, and for the JSON model base class they use. The Page
 * callback stands in for the page and records each reply as JSON text, so the assertions compare
 * exact serialized strings. Across the tests the handlers show their rules: how each one treats
 * malformed JSON, that payloads sent before a page registers wait and are flushed when it does,
 * that onDestroy drops the page so later payloads wait again, and that work started off the main
 * thread is posted to the main looper.
 */
package com.kwad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.components.core.webview.jshandler.RequestJsHandler;
import com.kwad.components.core.webview.tachikoma.function.RequestFunction;
import com.kwad.components.core.webview.tachikoma.function.StatusFunction;
import com.kwad.components.core.webview.tachikoma.handler.BottomLimitHeightHandler;
import com.kwad.components.core.webview.tachikoma.handler.CommonLogHandler;
import com.kwad.components.core.webview.tachikoma.handler.KsAdConfigHandler;
import com.kwad.components.core.webview.tachikoma.handler.KsAdExtraDataHandler;
import com.kwad.components.core.webview.tachikoma.handler.MuteStateHandler;
import com.kwad.components.core.webview.tachikoma.handler.MuteStateUpdateHandler;
import com.kwad.components.core.webview.tachikoma.handler.NotifyClickAdHandler;
import com.kwad.components.core.webview.tachikoma.handler.OpenUrlHandler;
import com.kwad.components.core.webview.tachikoma.handler.PlayEndTypeHandler;
import com.kwad.components.core.webview.tachikoma.handler.ShowDialogHandler;
import com.kwad.components.core.webview.tachikoma.handler.SkipVideoHandler;
import com.kwad.components.core.webview.tachikoma.handler.SplashProgressHandler;
import com.kwad.components.core.webview.tachikoma.handler.SplashShowStatusHandler;
import com.kwad.components.core.webview.tachikoma.handler.ToastHandler;
import com.kwad.components.core.webview.tachikoma.handler.VideoAutoPlayHandler;
import com.kwad.components.core.webview.tachikoma.model.CommonLogParams;
import com.kwad.components.core.webview.tachikoma.model.KsAdExtraData;
import com.kwad.components.core.webview.tachikoma.model.MuteStateParams;
import com.kwad.components.core.webview.tachikoma.model.OpenUrlParams;
import com.kwad.components.core.webview.tachikoma.model.ProgressParams;
import com.kwad.components.core.webview.tachikoma.model.ShowDialogParams;
import com.kwad.components.core.webview.tachikoma.model.TkStatusParams;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.config.AdConfigs;
import com.kwad.sdk.core.response.model.BaseJsonModel;
import com.kwad.sdk.core.webview.bridge.BridgeCallback;
import com.kwad.sdk.core.webview.data.model.ClickAdParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KwadBridgeTest {

    /** The page's side: each reply as JSON text. */
    static class Page implements BridgeCallback {
        final List<String> replies = new ArrayList<>();

        @Override
        public void onSuccess(JsonSerializable data) {
            // Each reply is stored as its serialized JSON, so list toString yields text like
            // [{"height":120}].
            replies.add(data.toJson().toString());
        }
    }

    public static class Sample extends BaseJsonModel {
        public int count = 7;
        public boolean on;
        public String name = "kept";
    }

    private static void idleMain() {
        // Runs everything posted to the main looper so far. Until this is called, posted work has
        // not run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bottomLimitHeightRepliesProvidersHeight() {
        Page page = new Page();
        // The lambda supplies the height, and the handler replies with it at once to the
        // registering page.
        new BottomLimitHeightHandler(() -> 120).handleJsCall("{}", page);
        assertEquals("[{\"height\":120}]", page.replies.toString());
    }

    @Test
    public void commonLogHandsOnPayload() {
        final List<CommonLogParams> logs = new ArrayList<>();
        CommonLogHandler handler = new CommonLogHandler() {
            @Override
            public void onCommonLog(CommonLogParams params) {
                logs.add(params);
            }
        };
        handler.handleJsCall("{\"message\":\"loaded\"}", new Page());
        // Text that is not JSON reaches no onCommonLog call, which is why only one log is
        // recorded.
        handler.handleJsCall("not json", new Page());
        assertEquals(1, logs.size());
        assertEquals("loaded", logs.get(0).message);
    }

    @Test
    public void configAndExtraDataReplies() {
        Sample config = new Sample();
        // Registering Sample as the global config makes the config handler reply with its JSON.
        AdConfigs.setAdConfig(config);
        Page page = new Page();
        new KsAdConfigHandler().handleJsCall(null, page);
        KsAdExtraData extra = new KsAdExtraData();
        extra.extra = "campaign=5";
        new KsAdExtraDataHandler(extra).handleJsCall(null, page);
        // With null extra data no reply is sent, so the page ends up with exactly two replies.
        new KsAdExtraDataHandler(null).handleJsCall(null, page);
        assertEquals(config.toJson().toString(), page.replies.get(0));
        assertEquals("{\"extra\":\"campaign=5\"}", page.replies.get(1));
        assertEquals(2, page.replies.size());
    }

    @Test
    public void muteStateRegistrationAndUpdates() {
        MuteStateHandler handler = new MuteStateHandler();
        handler.setListener(() -> true);
        MuteStateParams early = new MuteStateParams();
        // No page is registered yet, so this default state, which is not muted, waits in the
        // handler.
        handler.sendMuteState(early);
        Page page = new Page();
        handler.handleJsCall("{}", page);
        MuteStateParams later = new MuteStateParams();
        handler.sendMuteState(later);
        // The order shows what happens on registration: the waiting early state is flushed first,
        // then the listener's true is sent, and the later state follows.
        assertEquals("[{\"muted\":false}, {\"muted\":true}, {\"muted\":false}]", page.replies.toString());

        final List<Boolean> updates = new ArrayList<>();
        MuteStateUpdateHandler update = new MuteStateUpdateHandler();
        update.setListener(params -> updates.add(params.muted));
        // The page's muted flag is handed to the listener; there is no page callback here, so null
        // is passed.
        update.handleJsCall("{\"muted\":true}", null);
        // After onDestroy the listener no longer hears calls, so the false update is not recorded.
        update.onDestroy();
        update.handleJsCall("{\"muted\":false}", null);
        assertEquals("[true]", updates.toString());
    }

    @Test
    public void clickReachesListenerEvenOnBadJson() {
        final List<ClickAdParams> clicks = new ArrayList<>();
        NotifyClickAdHandler handler = new NotifyClickAdHandler(clicks::add);
        handler.handleJsCall("{}", null);
        // Even JSON that fails to parse still produces a click for the listener, so there are two
        // entries.
        handler.handleJsCall("{broken", null);
        assertEquals(2, clicks.size());
    }

    @Test
    public void openUrlAndShowDialogHandOnParams() {
        final List<String> seen = new ArrayList<>();
        new OpenUrlHandler() {
            @Override
            public void onOpenUrl(OpenUrlParams params) {
                seen.add(params.url);
            }
        }.handleJsCall("{\"url\":\"https://example.com/a\"}", null);
        new ShowDialogHandler() {
            @Override
            public void onShowDialog(ShowDialogParams params) {
                seen.add(params.message);
            }
        }.handleJsCall("{\"message\":\"Leave?\"}", null);
        // Each subclass hook receives the parsed field, in call order.
        assertEquals("[https://example.com/a, Leave?]", seen.toString());
    }

    @Test
    public void playEndTypeAsksListenerOnRegistration() {
        final PlayEndTypeHandler handler = new PlayEndTypeHandler();
        // The listener receives the handler and answers on registration. true is sent as endType 1
        // and false as 2.
        handler.setListener(h -> h.sendPlayEndType(true));
        Page page = new Page();
        handler.handleJsCall("{}", page);
        handler.sendPlayEndType(false);
        assertEquals("[{\"endType\":1}, {\"endType\":2}]", page.replies.toString());
    }

    @Test
    public void skipToastAndSplashStatusHandOnParams() {
        final List<Object> seen = new ArrayList<>();
        SkipVideoHandler skip = new SkipVideoHandler();
        skip.setListener(seen::add);
        // Bad JSON still reaches the skip listener, so the skip entry is seen.get(0).
        skip.handleJsCall("{bad", null);
        ToastHandler toast = new ToastHandler();
        toast.setListener(params -> seen.add(params.text));
        toast.handleJsCall("{\"text\":\"Saved\"}", null);
        SplashShowStatusHandler status = new SplashShowStatusHandler();
        status.setListener(r -> seen.add(r.errorCode + "/" + r.errorMsg + "/" + r.status));
        // The three fields are parsed into the listener's object and checked as one joined string.
        status.handleJsCall("{\"errorCode\":40,\"errorMsg\":\"no fill\",\"status\":2}", null);
        assertEquals(3, seen.size());
        assertEquals("Saved", seen.get(1));
        assertEquals("40/no fill/2", seen.get(2));
    }

    @Test
    public void queuedPayloadsWaitForRegistrationAndAgainAfterDestroy() {
        SplashProgressHandler progress = new SplashProgressHandler();
        progress.notifyProgress(10);
        // Both values wait, in order, until a page registers.
        progress.notifyProgress(20);
        Page page = new Page();
        progress.handleJsCall("{}", page);
        assertEquals("[{\"progress\":10}, {\"progress\":20}]", page.replies.toString());
        progress.onDestroy();
        // After onDestroy the old page gets nothing; 30 waits for the next registration.
        progress.notifyProgress(30);
        assertEquals(2, page.replies.size());
        Page again = new Page();
        // The new page receives only the value that waited since destroy, not the earlier ones.
        progress.handleJsCall("{}", again);
        assertEquals("[{\"progress\":30}]", again.replies.toString());

        VideoAutoPlayHandler autoPlay = new VideoAutoPlayHandler();
        ProgressParams queued = new ProgressParams();
        // Dispatching before registration waits the same way for the auto-play handler.
        autoPlay.dispatch(queued);
        Page player = new Page();
        autoPlay.handleJsCall("{}", player);
        assertEquals(1, player.replies.size());
    }

    @Test
    public void requestFunctionPostsParsedRequest() {
        final List<String> urls = new ArrayList<>();
        RequestFunction function = new RequestFunction() {
            @Override
            protected void handleRequest(RequestJsHandler.RequestParams params) {
                urls.add(params.url);
            }
        };
        // call returns null at once; the request is handled later on the main looper.
        assertNull(function.call("{\"url\":\"https://example.com/r\"}"));
        // Malformed input never reaches handleRequest.
        function.call("{nope");
        // Nothing has run yet, because handling was posted rather than done inline.
        assertTrue(urls.isEmpty());
        idleMain();
        // After idling, only the well-formed request has been handled.
        assertEquals("[https://example.com/r]", urls.toString());
    }

    @Test
    public void statusFunctionRunsTheNamedCallbackOnly() {
        final List<String> calls = new ArrayList<>();
        StatusFunction function = new StatusFunction() {
            @Override
            protected void onFailed(TkStatusParams params) {
                calls.add("failed:" + params.status);
            }

            @Override
            protected void onSkip() {
                calls.add("skip");
            }

            @Override
            protected void onRetry() {
                calls.add("retry");
            }

            @Override
            protected void onClose() {
                calls.add("close");
            }

            @Override
            protected void onReady() {
                calls.add("ready");
            }
        };
        // "shown" and "other" have no callback here, so they are absent from the expected list.
        for (String status : new String[] {"ready", "shown", "retry", "skip", "close", "failed", "other"}) {
            function.call("{\"status\":\"" + status + "\"}");
        }
        // A non-string argument triggers no callback.
        function.call(42);
        // Only onFailed gets the parsed params, and their status is the text "failed".
        assertEquals("[ready, retry, skip, close, failed:failed]", calls.toString());
    }

    @Test
    public void baseJsonModelFieldRules() throws Exception {
        Sample sample = new Sample();
        // Parsing null leaves every field at its default.
        sample.parseJson(null);
        assertEquals(7, sample.count);
        // A wrong type keeps the field; a JSON null clears a String.
        sample.parseJson(new JSONObject("{\"count\":\"many\",\"on\":true,\"name\":null}"));
        assertEquals(7, sample.count);
        assertTrue(sample.on);
        assertNull(sample.name);
        // A null String field is left out of the JSON, so only count and on appear.
        assertEquals("{\"count\":7,\"on\":true}", sample.toJson().toString());
        // A parse with the right types replaces every field, setting on back to false.
        sample.parseJson(new JSONObject("{\"count\":9,\"on\":false,\"name\":\"x\"}"));
        assertEquals(9, sample.count);
        assertFalse(sample.on);
        assertEquals("x", sample.name);
    }

    @Test
    public void dispatchOffTheMainThreadIsPosted() throws Exception {
        final SplashProgressHandler progress = new SplashProgressHandler();
        Page page = new Page();
        progress.handleJsCall("{}", page);
        // The progress is sent from a worker thread after the page has registered.
        Thread worker = new Thread(() -> progress.notifyProgress(50));
        worker.start();
        worker.join();
        // After join the page still has no reply, because delivery was posted to the main looper
        // rather than made on the worker thread.
        assertTrue(page.replies.isEmpty());
        idleMain();
        assertEquals("[{\"progress\":50}]", page.replies.toString());
    }
}
