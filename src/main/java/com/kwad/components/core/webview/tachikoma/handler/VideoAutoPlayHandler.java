/*
 * Registers the page's callback with the queued base under its own key. Pushes go through the
 * inherited dispatch.
 */
package com.kwad.components.core.webview.tachikoma.handler;

public class VideoAutoPlayHandler extends QueuedBridgeHandler {

    @Override
    public final String getKey() {
        return "registerVideoAutoPlayListener";
    }

}
