/*
 * Handles the confirm button of the sign-in reminder dialog. When the checkbox is ticked, it
 * stores the muted flag in shared preferences and caches "YES" for DateUtil.endSecond() seconds.
 * It then restyles the status bar, switches the activity to tab 2 and closes the dialog.
 */
package com.selvanor.youkuang.ui.activitys.home;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.selvanor.youkuang.utils.DateUtil;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xutil.data.ACache;
import com.xuexiang.xutil.data.SPUtils;

class SignTipConfirmListener implements View.OnClickListener {
    final CheckBox tipCheckBox;
    final Dialog tipDialog;
    final MainFragmentActivity activity;

    SignTipConfirmListener(MainFragmentActivity activity, CheckBox tipCheckBox, Dialog tipDialog) {
        this.activity = activity;
        this.tipCheckBox = tipCheckBox;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View view) {
        if (tipCheckBox.isChecked()) {
            SPUtils.getSharedPreferences("youKuang.sharedPreferences").edit().putBoolean("signTipStatus", true).commit();
            ACache.get().put("signTipStatus", "YES", (int) DateUtil.endSecond());
        }
        StatusBarUtils.initStatusBarStyle(activity, true, -1);
        // 2 is the activity's TAG_POSITION_ME.
        activity.setSelectTab(2);
        tipDialog.dismiss();
    }
}
