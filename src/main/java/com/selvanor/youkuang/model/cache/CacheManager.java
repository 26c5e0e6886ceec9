/*
 * Caches the logged-in UserInfo and TokenInfo, each both in a static field and as Gson JSON in one
 * private SharedPreferences file. The static read and write helpers also serve CityShared,
 * ColumnCache and KeyCache. Every prefs lookup records the application Context in appContext, so
 * the no-argument getUserInfo and KeyCache reach storage only after some call has passed a
 * Context, for example the Context constructor. A getter reads storage once into its field and
 * returns that field afterwards, and saving null clears both memory and storage.
 */
package com.selvanor.youkuang.model.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UserInfo;

import java.lang.reflect.Type;

/**
 * 登录用户与token缓存：以JSON保存在SharedPreferences中，并在内存中保留一份
 */
public class CacheManager {
    private static final String PREFS_NAME = "youkuang_cache";
    private static final String KEY_USER = "userInfo";
    private static final String KEY_TOKEN = "tokenInfo";
    private static final Gson GSON = new Gson();

    /** 最近一次使用的应用Context，供无参方法和KeyCache读写 */
    static volatile Context appContext;
    /**
     * These fields are static, so every CacheManager instance shares the same cached user and
     * token.
     */
    private static volatile UserInfo userInfo;
    private static volatile TokenInfo tokenInfo;

    public CacheManager() {
    }

    public CacheManager(Context context) {
        prefs(context);
    }

    /**
     * 当前登录用户，未登录为null
     */
    public UserInfo getUserInfo() {
        // Until any Context has been seen, this returns only what is already in memory, which is
        // null at startup.
        return appContext == null ? userInfo : getUserInfo(appContext);
    }

    public UserInfo getUserInfo(Context context) {
        // Storage is read only while the field is null. Once loaded, the same instance is returned
        // until saveUserInfo or removeUserInfo replaces it.
        if (userInfo == null) {
            userInfo = read(context, KEY_USER, UserInfo.class);
        }
        return userInfo;
    }

    public void saveUserInfo(Context context, UserInfo info) {
        // Memory is set first and at once, while the disk write goes through apply and completes
        // later in the background.
        userInfo = info;
        write(context, KEY_USER, info);
    }

    public void removeUserInfo(Context context) {
        // Null clears the field and removes the key, so the next getUserInfo reads storage and
        // finds nothing.
        saveUserInfo(context, null);
    }

    public TokenInfo getTokenInfo(Context context) {
        if (tokenInfo == null) {
            tokenInfo = read(context, KEY_TOKEN, TokenInfo.class);
        }
        return tokenInfo;
    }

    public void saveTokenInfo(Context context, TokenInfo info) {
        tokenInfo = info;
        write(context, KEY_TOKEN, info);
    }

    public void removeToken(Context context) {
        saveTokenInfo(context, null);
    }

    private static SharedPreferences prefs(Context context) {
        // Keeping the application Context means the static field does not hold the caller's own
        // Context. The given one is kept only if getApplicationContext returns null.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取JSON缓存，context为null或无缓存时返回null
     */
    static <T> T read(Context context, String key, Type type) {
        String json = context == null ? null : prefs(context).getString(key, null);
        // A stored string that is not valid JSON for the type makes Gson throw here, and nothing
        // in this class catches it.
        return json == null ? null : GSON.fromJson(json, type);
    }

    /**
     * 写入JSON缓存，value为null时删除
     */
    static void write(Context context, String key, Object value) {
        if (context != null) {
            // A null value removes the key instead of storing a JSON null, so a later read returns
            // null in both cases.
            SharedPreferences.Editor editor = prefs(context).edit();
            (value == null ? editor.remove(key) : editor.putString(key, GSON.toJson(value))).apply();
        }
    }
}
