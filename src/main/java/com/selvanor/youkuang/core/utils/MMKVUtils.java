/*
 * Small typed key-value store on one SharedPreferences file named by NAME, fetched through SPUtils
 * on every call. The getters read the stored map and check the runtime type instead of calling
 * typed getters.
 */
package com.selvanor.youkuang.core.utils;

import android.content.SharedPreferences;

import com.xuexiang.xutil.data.SPUtils;

/**
 * 键值存储（保存在SharedPreferences中）
 */
public final class MMKVUtils {
    private static final String NAME = "mmkv";

    private MMKVUtils() {
    }

    private static SharedPreferences sp() {
        return SPUtils.getSharedPreferences(NAME);
    }

    /**
     * 保存数据，value为null时删除
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Null removes the key, so put(key, null) and remove(key) have the same effect.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, Double included, is stored as its toString text.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static String getString(String key, String defaultValue) {
        // Any stored type is accepted and turned into text, for example an int 5 comes back as
        // "5".
        Object value = sp().getAll().get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static int getInt(String key, int defaultValue) {
        Object value = sp().getAll().get(key);
        // A stored value of another type, such as a Long, gives the default instead of a cast
        // error.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        Object value = sp().getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
