/*
 * Lazily created singleton that holds the API access token. The constructor reloads the saved
 * token, and every setToken writes the value to memory, to XHttp and to local storage, so the
 * three stay equal. removeTokenInfo passes null, which MMKVUtils.put turns into removing the key.
 */
package com.selvanor.youkuang.core.http.interceptor;

import com.selvanor.youkuang.core.utils.MMKVUtils;
import com.xuexiang.xhttp2.XHttp;

/**
 * 接口访问token管理：保存在本地，并设置给XHttp
 */
public final class TokenManager {
    private static final String KEY_TOKEN = "com.selvanor.youkuang.access_token";
    private static TokenManager instance;
    private String token;

    private TokenManager() {
        setToken(MMKVUtils.getString(KEY_TOKEN, null));
    }

    public static synchronized TokenManager getInstance() {
        if (instance == null) {
            instance = new TokenManager();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        XHttp.setAccessToken(token);
        MMKVUtils.put(KEY_TOKEN, token);
    }

    public void removeTokenInfo() {
        setToken(null);
    }
}
