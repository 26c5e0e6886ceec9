/*
 * Alert dialog that shows itself as soon as it is constructed. Cancel only dismisses it, while the
 * positive button dismisses first and then calls the listener's auth.
 */
package com.selvanor.youkuang.ui.activitys.mall.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 淘宝授权提示，创建即显示；点“去授权”回调 auth()
 */
public class AuthDialog extends AlertDialog {

    public AuthDialog(Activity activity, AuthClickCallbackListener listener) {
        super(activity);
        setTitle("淘宝授权");
        setMessage("领取优惠券和获得返佣需要先授权淘宝账号");
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        setButton(BUTTON_POSITIVE, "去授权", (dialog, which) -> {
            dismiss();
            listener.auth();
        });
        show();
    }

    public interface AuthClickCallbackListener {
        void auth();
    }
}
