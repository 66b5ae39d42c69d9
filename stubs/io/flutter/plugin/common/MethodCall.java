/*
 * Stand-in for the Flutter engine, the plugin's host: only the members the plugin and its start
 * use. Messages pass as Java objects; the host implements BinaryMessenger.
 */
package io.flutter.plugin.common;

import java.util.Map;

/**
 * A call from Dart: the method's name and its arguments, a map here.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument under the key; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments instanceof Map ? (T) ((Map<?, ?>) arguments).get(key) : null;
    }
}
