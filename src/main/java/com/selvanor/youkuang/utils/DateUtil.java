/*
 * Formats and parses dates with Locale.CHINA in the device's default time zone.
 */
package com.selvanor.youkuang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具（本地时区）
 */
public class DateUtil {

    /**
     * 毫秒时间按格式输出，如 format(t, "yyyy-MM-dd")
     */
    public static String format(long time, String pattern) {
        // A new formatter per call avoids sharing a SimpleDateFormat between threads, since it is
        // not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转日期，格式不对时为 null
     */
    public static Date strToDate(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 距今天结束（次日零点）还有多少秒
     */
    public static long endSecond() {
        Calendar end = Calendar.getInstance();
        // Moves to tomorrow, then zeroes the time fields to land on the next midnight; at 23:59:30
        // this returns 30, with leftover milliseconds dropped by integer division.
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        return (end.getTimeInMillis() - System.currentTimeMillis()) / 1000;
    }
}
