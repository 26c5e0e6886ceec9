// Stand-in for the zskj SDK's SystemUtil: the app's version name from the package manager.
package com.zskj.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
