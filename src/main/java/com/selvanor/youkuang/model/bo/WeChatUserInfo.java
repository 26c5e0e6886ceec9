/*
 * Read-only user profile with openid, nickname and headimgurl.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 微信用户信息
 */
public class WeChatUserInfo implements Serializable {
    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        // Only openid and nickname go into the text; headimgurl is left out.
        return "WeChatUserInfo{openid=" + openid + ", nickname=" + nickname + "}";
    }
}
