/*
 * Starts an activity by its class from any context.
 */
package com.selvanor.youkuang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 启动页面
 */
public class StartActivityUtils {
    public static void startActivity(Context context, Class<? extends Activity> cls) {
        Intent intent = new Intent(context, cls);
        // An application or service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
