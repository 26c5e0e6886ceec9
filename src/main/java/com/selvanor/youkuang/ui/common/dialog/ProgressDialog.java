/*
 * Thin subclass that passes the context and message straight to the sdk ProgressDialog
 * constructor.
 */
package com.selvanor.youkuang.ui.common.dialog;

import android.content.Context;

/**
 * 加载中对话框，创建即显示
 */
public class ProgressDialog extends com.zskj.sdk.dialog.ProgressDialog {
    public ProgressDialog(Context context, String message) {
        super(context, message);
    }
}
