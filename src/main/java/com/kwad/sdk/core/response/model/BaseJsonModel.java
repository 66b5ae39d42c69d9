package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the subclass's public fields (int, boolean, String) under their own names.
 */
public abstract class BaseJsonModel implements JsonSerializable {

    /**
     * A null object or a missing key leaves the field as it is. A value of another type is
     * converted where org.json's opt* can: a number given to a String field becomes its text, "12"
     * given to an int field becomes 12; one that can't be converted leaves the field as it is. A
     * JSON null clears a String field.
     */
    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        for (Field field : getClass().getFields()) {
            String name = field.getName();
            if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                continue;
            }
            try {
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(this, json.optInt(name, field.getInt(this)));
                } else if (type == boolean.class) {
                    field.setBoolean(this, json.optBoolean(name, field.getBoolean(this)));
                } else if (type == String.class) {
                    field.set(this, json.isNull(name) ? null : json.optString(name));
                }
            } catch (IllegalAccessException e) {
                Logger.printStackTraceOnly(e);
            }
        }
    }

    /**
     * A null String field is left out.
     */
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        for (Field field : getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                json.put(field.getName(), field.get(this));
            } catch (IllegalAccessException | JSONException e) {
                Logger.printStackTraceOnly(e);
            }
        }
        return json;
    }
}
