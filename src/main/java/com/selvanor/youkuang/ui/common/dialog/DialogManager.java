/*
 * Keeps at most one loading dialog for the whole app. Showing a new one first dismisses the
 * current one, and dismissing always drops the reference.
 */
package com.selvanor.youkuang.ui.common.dialog;

import android.content.Context;

/**
 * 全局唯一的加载中对话框
 */
public class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();
    private ProgressDialog progressDialog;

    public static DialogManager getInstnce() {
        return INSTANCE;
    }

    /**
     * 显示加载框，先关掉上一个
     */
    public void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context, message);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException ignored) {
                // 所在页面已关闭
            }
            // The reference is cleared even when dismiss failed, so a later call finds null and
            // does nothing.
            progressDialog = null;
        }
    }
}
