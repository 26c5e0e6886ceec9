/*
 * Progress dialog behind XHttp's loader interface, built on the first showLoading and reused after
 * that. The message is kept in a field, so text set by updateMessage before the dialog exists is
 * still shown when it opens.
 */
package com.selvanor.youkuang.core.http.loader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

/**
 * 请求加载框
 */
public class ProgressLoader implements IProgressLoader {
    private final Context context;
    private String message = "请求中...";
    private ProgressDialog dialog;

    private ProgressLoader(Context context) {
        this.context = context;
    }

    public static IProgressLoader create(Context context) {
        return new ProgressLoader(context);
    }

    @Override
    public void showLoading() {
        // A dialog needs an Activity window, so with any other context, or with an Activity
        // already finishing, nothing is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            // Not cancelable by the user, so only dismissLoading closes it.
            dialog.setCancelable(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void updateMessage(String msg) {
        message = msg;
        if (dialog != null) {
            dialog.setMessage(msg);
        }
    }
}
