// Stand-in for XUtil's Logger: writes to android.util.Log.
package com.xuexiang.xutil.common.logger;

import android.util.Log;

public final class Logger {
    private static final String TAG = "XUtil";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
