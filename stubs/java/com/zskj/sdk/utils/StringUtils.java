// Stand-in for the zskj SDK's StringUtils: empty checks, text conversion and short toasts.
package com.zskj.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class StringUtils {
    /** null, "" or only blanks */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().isEmpty();
    }

    /** null becomes "" */
    public static String parseString(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }

    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
