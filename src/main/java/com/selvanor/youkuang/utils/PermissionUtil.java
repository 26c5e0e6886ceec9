/*
 * Requests only the runtime permissions an activity lacks, all under one shared request code.
 */
package com.selvanor.youkuang.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtil {
    /**
     * The activity's onRequestPermissionsResult receives this code, so it can match the answer to
     * this request.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * 申请尚未获得的权限
     */
    public static void openPermission(Activity activity, String[] permissions) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> need = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        // If everything is already granted, no dialog appears and no result callback arrives.
        if (!need.isEmpty()) {
            ActivityCompat.requestPermissions(activity, need.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
