// Stand-in for the zskj SDK's JSONUtils: null-safe reads from a JSONObject (or JSON text) with a
// default for a missing or null value.
package com.zskj.sdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
    public static String getString(JSONObject json, String key, String defaultValue) {
        return json == null || json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parse(json), key, defaultValue);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        return json == null ? defaultValue : json.optInt(key, defaultValue);
    }

    public static long getLong(JSONObject json, String key, long defaultValue) {
        return json == null ? defaultValue : json.optLong(key, defaultValue);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultValue) {
        return json == null ? defaultValue : json.optBoolean(key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject defaultValue) {
        JSONObject value = json == null ? null : json.optJSONObject(key);
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return getJSONObject(parse(json), key, defaultValue);
    }

    public static JSONArray getJSONArray(JSONObject json, String key, JSONArray defaultValue) {
        JSONArray value = json == null ? null : json.optJSONArray(key);
        return value == null ? defaultValue : value;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return null;
        }
    }
}
