// Stand-in for XUI's StatusBarUtils: status bar colour and icon tone on the activity's window.
package com.xuexiang.xui.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Transparent status bar drawn over the content; dark icons when isDark. */
    public static void initStatusBarStyle(Activity activity, boolean isDark) {
        apply(activity, isDark, Color.TRANSPARENT, true);
    }

    /** Status bar of the given colour; dark icons when isDark. */
    public static void initStatusBarStyle(Activity activity, boolean isDark, int color) {
        apply(activity, isDark, color, false);
    }

    @SuppressWarnings("deprecation")
    private static void apply(Activity activity, boolean isDark, int color, boolean overContent) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = isDark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (overContent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decor.setSystemUiVisibility(flags);
    }
}
