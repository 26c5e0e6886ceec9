// Stand-in for iBookStar's YmConfig (novel reader SDK): there is no reader service here, so opening the
// reader only logs which user asked.
package com.iBookStar.views;

import android.util.Log;

public final class YmConfig {
    private static String outUserId;

    private YmConfig() {
    }

    public static void setTitleBarColors(int backgroundColor, int textColor) {
    }

    public static void setOutUserId(String userId) {
        outUserId = userId;
    }

    public static void openReader() {
        Log.i("YmConfig", "reader not available (user " + outUserId + ")");
    }
}
