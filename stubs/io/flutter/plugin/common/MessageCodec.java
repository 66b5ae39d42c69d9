/*
 * Stand-in for the Flutter engine, the plugin's host: only the members the plugin and its start
 * use. Messages pass as Java objects; the host implements BinaryMessenger.
 */
package io.flutter.plugin.common;

/** Encodes and decodes the messages of one kind. */
public interface MessageCodec<T> {
}
