package com.kwad.sdk.components;

/**
 * A function a TK page calls with its arguments.
 */
public interface VarargFunction {
    Object call(Object... args);
}
