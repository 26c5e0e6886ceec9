/*
 * Handles the close button of the sign-in reminder: a ticked checkbox caches "YES" under
 * signTipStatus for DateUtil.endSecond() seconds, which stops MainFragmentActivity requesting the
 * reminder until the entry expires. The dialog closes either way.
 */
package com.selvanor.youkuang.ui.activitys.home;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.selvanor.youkuang.utils.DateUtil;
import com.xuexiang.xutil.data.ACache;

class SignTipDismissListener implements View.OnClickListener {
    final CheckBox tipCheckBox;
    final Dialog tipDialog;
    final MainFragmentActivity activity;

    SignTipDismissListener(MainFragmentActivity activity, CheckBox tipCheckBox, Dialog tipDialog) {
        this.activity = activity;
        this.tipCheckBox = tipCheckBox;
        this.tipDialog = tipDialog;
    }

    @Override
    public void onClick(View view) {
        if (tipCheckBox.isChecked()) {
            ACache.get().put("signTipStatus", "YES", (int) DateUtil.endSecond());
        }
        tipDialog.dismiss();
    }
}
