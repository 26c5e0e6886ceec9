// Stand-in for the zskj SDK's TimeUtil: millis as "yyyy-MM-dd HH:mm:ss" in the device's zone.
package com.zskj.sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String parseDateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
