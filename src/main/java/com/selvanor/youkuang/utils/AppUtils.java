/*
 * Static helpers for package lookups, the app version, the animator duration scale and
 * build-property checks.
 */
package com.selvanor.youkuang.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 是否安装了某个应用
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A lookup that throws NameNotFoundException is treated as not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAppVersionName(Context context) {
        return SystemUtil.getVersionName(context);
    }

    /**
     * 开发者选项关闭动画时，把动画时长缩放恢复为 1
     */
    public static void resetAnimatorDurationScale() {
        try {
            // Calls the hidden static setter by reflection; if it is missing or refuses, the
            // exception is swallowed and nothing changes.
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
    }

    /**
     * 是否疑似模拟器
     */
    public static boolean isAdopt(Context context) {
        // String.valueOf turns a null build field into "null", so the checks below never throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT), model = String.valueOf(Build.MODEL), hardware = String.valueOf(Build.HARDWARE);
        // True as soon as any one of the fingerprint, model or hardware substrings matches.
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || hardware.contains("goldfish") || hardware.contains("ranchu");
    }
}
