// Stand-in for XUtil's DeviceUtils: device facts from android.os.Build and Settings.Secure.
package com.xuexiang.xutil.system;

import android.os.Build;
import android.provider.Settings;

import com.xuexiang.xutil.XUtil;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidID() {
        return Settings.Secure.getString(XUtil.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAndroidVersionName() {
        return Build.VERSION.RELEASE;
    }
}
