/*
 * Stand-in for the ad service SDK's bundled copy of org.json (com.velderio.ssp.json.JSONObject5):
 * a subclass of org.json's JSONObject with only the constructors the code calls.
 */
package com.velderio.ssp.json;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObject5 extends JSONObject {
    public JSONObject5() {
        super();
    }

    public JSONObject5(String json) throws JSONException {
        super(json);
    }

    public JSONObject5(Map values) {
        super(values);
    }
}
