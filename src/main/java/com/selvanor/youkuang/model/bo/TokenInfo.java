/*
 * Read-only token with its expiry as a long. CacheManager keeps one in memory and stores it as
 * JSON under its own key.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * token
 */
public class TokenInfo implements Serializable {
    private String token;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
