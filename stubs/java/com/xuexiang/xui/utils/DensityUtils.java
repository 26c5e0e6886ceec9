// Stand-in for XUI's DensityUtils: dp to px with the system display metrics.
package com.xuexiang.xui.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        float px = dp * Resources.getSystem().getDisplayMetrics().density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }
}
