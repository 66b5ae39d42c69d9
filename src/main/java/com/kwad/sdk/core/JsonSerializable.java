package com.kwad.sdk.core;

import org.json.JSONObject;

/**
 * A value that goes to and from the page as JSON.
 */
public interface JsonSerializable {
    JSONObject toJson();

    void parseJson(JSONObject json);
}
