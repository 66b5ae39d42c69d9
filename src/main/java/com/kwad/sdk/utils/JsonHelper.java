/*
 * Puts an int into a JSONObject and logs a JSONException's stack trace instead of throwing it.
 */
package com.kwad.sdk.utils;

import com.kwad.sdk.core.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {
    public static void putValue(JSONObject json, String key, int value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // The key is then missing from the object, and the caller is not told.
            Logger.printStackTraceOnly(e);
        }
    }
}
