// Stand-in for XUtil's JSONUtils: org.json look-ups that fall back to a default value.
package com.xuexiang.xutil.net;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    private JSONUtils() {
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    private static boolean has(JSONObject obj, String key) {
        return obj != null && key != null && obj.has(key) && !obj.isNull(key);
    }

    public static String getString(JSONObject obj, String key, String defaultValue) {
        return has(obj, key) ? obj.optString(key, defaultValue) : defaultValue;
    }

    public static String getString(String json, String key, String defaultValue) {
        return getString(parse(json), key, defaultValue);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key, JSONObject defaultValue) {
        JSONObject value = has(obj, key) ? obj.optJSONObject(key) : null;
        return value == null ? defaultValue : value;
    }

    public static JSONObject getJSONObject(String json, String key, JSONObject defaultValue) {
        return getJSONObject(parse(json), key, defaultValue);
    }

    public static int getInt(JSONObject obj, String key, int defaultValue) {
        Integer value = getInt(obj, key, (Integer) null);
        return value == null ? defaultValue : value;
    }

    public static Integer getInt(JSONObject obj, String key, Integer defaultValue) {
        try {
            return has(obj, key) ? Integer.valueOf(obj.getInt(key)) : defaultValue;
        } catch (JSONException e) {
            return defaultValue;
        }
    }
}
