/*
 * Stand-in for the ad service SDK's bundled copy of org.json (com.velderio.ssp.json.JSONObject2):
 * a subclass of org.json's JSONObject with only the constructors the code calls.
 */
package com.velderio.ssp.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObject2 extends JSONObject {
    public JSONObject2() {
        super();
    }

    public JSONObject2(String json) throws JSONException {
        super(json);
    }
}
