/*
 * Read-only authorization result holding openid and access_token, with snake_case field names that
 * a reflection-based JSON reader fills by exact key.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 微信授权结果
 */
public class WeChatLoginInfo implements Serializable {
    private String openid;
    private String access_token;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }
}
