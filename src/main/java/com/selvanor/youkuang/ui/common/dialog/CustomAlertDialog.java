/*
 * Alert dialog with a message and two buttons. The constructor sets an untitled layout and shows
 * the dialog at once, so callers fill in the text and buttons on a dialog that is already visible.
 */
package com.selvanor.youkuang.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvanor.youkuang.R;

/**
 * 提示对话框（取消 cancel_butt / 确定 submit_butt），创建即显示
 */
public class CustomAlertDialog extends Dialog {
    private final TextView tvMessage;

    public CustomAlertDialog(Context context) {
        super(context);
        // The platform requires the no-title feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_alert);
        tvMessage = findViewById(R.id.tv_message);
        show();
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    /**
     * 设置 viewId 对应按钮的文字、点击和可见性（View.VISIBLE 等）
     */
    public void setNegativeButton(int viewId, String text, View.OnClickListener listener, int visibility) {
        // Works for any view id in the layout, so the same method sets up both buttons.
        TextView button = findViewById(viewId);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(visibility);
    }
}
