/*
 * Stand-in for the ad service SDK's bundled copy of org.json (com.velderio.ssp.json.JSONArray5):
 * a subclass of org.json's JSONArray with only the constructor the code calls.
 */
package com.velderio.ssp.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArray5 extends JSONArray {
    public JSONArray5(String json) throws JSONException {
        super(json);
    }
}
