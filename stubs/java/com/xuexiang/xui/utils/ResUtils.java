// Stand-in for XUI's ResUtils: resource arrays read through the running application's resources.
package com.xuexiang.xui.utils;

import android.app.ActivityThread;
import android.content.res.Resources;

public final class ResUtils {
    private ResUtils() {
    }

    private static Resources resources() {
        return ActivityThread.currentApplication().getResources();
    }

    public static String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return resources().getIntArray(resId);
    }
}
