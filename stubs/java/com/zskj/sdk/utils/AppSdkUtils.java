// Stand-in for the zskj SDK's AppSdkUtils: the device's ANDROID_ID and dp-to-px conversion.
package com.zskj.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class AppSdkUtils {

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
