/*
 * Sends the user to the login screen after logout.
 */
package com.selvanor.youkuang.core.utils;

import android.app.Activity;
import android.content.Intent;

import com.selvanor.youkuang.ui.activitys.login.LoginNewActivity;

/**
 * 登录状态处理
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    /**
     * 退出登录后回到登录页，清除其余页面
     */
    public static void handleLogoutSuccess(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginNewActivity.class);
        // NEW_TASK together with CLEAR_TASK finishes every activity in the task, so back cannot
        // return to a logged-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
