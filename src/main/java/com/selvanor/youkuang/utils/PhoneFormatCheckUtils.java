/*
 * Matches the whole string against the mainland mobile pattern; null fails.
 */
package com.selvanor.youkuang.utils;

/**
 * 手机号格式校验
 */
public class PhoneFormatCheckUtils {
    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
