// Stand-in for the zskj SDK's NumberUtil: lenient number parsing and money formatting.
package com.zskj.sdk.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtil {
    /** two decimals, e.g. 12.5 -> "12.50" */
    public static String parseDecimalFormat(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    /** 0 when the text is not a number */
    public static double parseDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 0 when the text is not a whole number */
    public static long parseLong(String str) {
        try {
            return new BigDecimal(str.trim()).longValue();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** drops trailing zeros and a trailing dot: "12.50" -> "12.5", "12.0" -> "12" */
    public static String subZeroAndDot(String str) {
        return str != null && str.indexOf('.') > 0 ? str.replaceAll("0+$", "").replaceAll("\\.$", "") : str;
    }

    /** yuan to whole fen: "12.5" -> "1250" */
    public static String yuanTofen(String yuan) {
        try {
            return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
