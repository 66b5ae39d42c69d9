/*
 * Stand-in for the Flutter engine, the plugin's host: only the members the plugin and its start
 * use. Messages pass as Java objects; the host implements BinaryMessenger.
 */
package io.flutter.plugin.platform;

import android.view.View;

/** An Android view that Flutter shows inside its own layout. */
public interface PlatformView {
    View getView();

    /** Called when the view goes away. */
    void dispose();
}
