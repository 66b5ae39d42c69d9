/*
 * Stand-in for the Flutter engine, the plugin's host: only the members the plugin and its start
 * use. Messages pass as Java objects; the host implements BinaryMessenger.
 */
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
