/*
 * Decides whether a stored token can be used: present, non-empty, and an expireTime in epoch
 * milliseconds still ahead of now.
 */
package com.selvanor.youkuang.utils;

import com.selvanor.youkuang.model.bo.TokenInfo;

/**
 * token校验
 */
public class CheckTokenUtil {
    /**
     * token不为空且未过期
     */
    public static boolean tokenIsEffective(TokenInfo tokenInfo) {
        return tokenInfo != null && tokenInfo.getToken() != null && !tokenInfo.getToken().isEmpty()
                && tokenInfo.getExpireTime() > System.currentTimeMillis();
    }
}
