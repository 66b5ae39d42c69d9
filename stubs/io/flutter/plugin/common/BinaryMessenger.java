/*
 * Stand-in for the Flutter engine, the plugin's host: only the members the plugin and its start
 * use. Messages pass as Java objects; the host implements BinaryMessenger.
 */
package io.flutter.plugin.common;

/**
 * The host's side of the channels: it delivers the plugin's calls to Dart and keeps the handler
 * that answers Dart's calls.
 */
public interface BinaryMessenger {
    void send(String channel, String method, Object arguments);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
