/*
 * Read-only mall token result: the token, its expiry as a long plus a preformatted string, and
 * lessTimes. UserInfo has settable fields with the same four names.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 商城用户token
 */
public class MallUserTokenBean implements Serializable {
    private String token;
    private long expireTime;
    private String expireTimeStr;
    private int lessTimes;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExpireTimeStr() {
        return expireTimeStr;
    }

    public int getLessTimes() {
        return lessTimes;
    }
}
