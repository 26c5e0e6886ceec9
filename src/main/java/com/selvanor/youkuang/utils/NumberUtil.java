/*
 * Lenient number parsing that returns a default instead of throwing.
 */
package com.selvanor.youkuang.utils;

import java.math.BigDecimal;

/**
 * 数字转换，在 zskj NumberUtil 之上加默认值
 */
public class NumberUtil extends com.zskj.sdk.utils.NumberUtil {

    /**
     * 转整数，不是数字时返回默认值（"12.0" 得 12）
     */
    public static int parseInt(String str, int def) {
        try {
            // BigDecimal accepts "12.0" and "1e3", and intValue drops the fraction, so "12.9"
            // gives 12; a null string throws inside the try and yields def.
            return new BigDecimal(str.trim()).intValue();
        } catch (RuntimeException e) {
            return def;
        }
    }

    /**
     * 转整数（如 Gson 解析出的 Double），不是数字时为 0
     */
    public static int parseInt(Object value) {
        // A Gson-style Double 3.0 becomes "3.0" and then 3.
        return value == null ? 0 : parseInt(String.valueOf(value), 0);
    }

    /**
     * 转小数，不是数字时返回默认值
     */
    public static double parseDouble(String str, double def) {
        try {
            return Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
