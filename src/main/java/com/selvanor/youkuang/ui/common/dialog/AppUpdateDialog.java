/*
 * Shows a titleless update dialog that first presents the release notes, rendered from HTML, with
 * dismiss and update buttons, and later switches in place to a download-progress view with a
 * background button. The constructor routes all three buttons to this object's onClick, which only
 * forwards each press to the matching ClickListener method, so the caller decides what every
 * button does. The caller calls show, then calls update with progress values once a download
 * starts. Outside touches and back presses do not close it, so code must call dismiss.
 */
package com.selvanor.youkuang.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvanor.youkuang.R;

/**
 * 更新APP Dialog
 */
public class AppUpdateDialog implements View.OnClickListener {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 窗口对象
     */
    private Window window;

    /**
     * 对话框对象
     */
    private Dialog dialog;

    /**
     * 界面布局视图
     */
    private View view;

    /**
     * 下载进度布局
     */
    private LinearLayout lin_down;

    /**
     * 按钮布局
     */
    private LinearLayout lin_button;

    /**
     * 后台下载布局
     */
    private LinearLayout lin_backstage;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 版本更新内容
     */
    private TextView tv_versionContent;

    /**
     * 下载百分比
     */
    private TextView tv_percent;

    /**
     * Only touched when versionResults is 3, where it is hidden together with the dismiss button.
     */
    private View view_nu;

    /**
     * 滚动区域
     */
    private ScrollView scrollView;

    /**
     * 后台
     */
    private Button btn_backstage;

    /**
     * 点击回调方法
     */
    private ClickListener listener;

    /**
     * versionContent is parsed as HTML. listener is stored unchecked and is called on every button
     * click.
     */
    public AppUpdateDialog(Context context, String versionContent, int versionResults, ClickListener listener) {
        this.context = context;
        this.listener = listener;
        view = View.inflate(context, R.layout.app_update_dialog, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // Views are looked up through the dialog's window, so these lookups only work after
        // setContentView has attached the inflated layout.
        window = dialog.getWindow();

        Button btn_dismiss = window.findViewById(R.id.btn_dismiss);
        Button btn_update = window.findViewById(R.id.btn_update);
        btn_dismiss.setOnClickListener(this);
        btn_update.setOnClickListener(this);

        lin_down = window.findViewById(R.id.lin_download);
        tv_percent = window.findViewById(R.id.tv_percent);
        progressBar = window.findViewById(R.id.progressBar);
        // Starting state is notes and buttons visible, progress and background rows hidden.
        // update() reverses all four of these.
        lin_down.setVisibility(View.GONE);

        scrollView = window.findViewById(R.id.scrollView);
        lin_button = window.findViewById(R.id.lin_button);
        lin_backstage = window.findViewById(R.id.lin_backstage);
        lin_button.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
        lin_backstage.setVisibility(View.GONE);
        btn_backstage = window.findViewById(R.id.btn_backstage);
        btn_backstage.setOnClickListener(this);
        tv_versionContent = window.findViewById(R.id.tv_versionContent);
        tv_versionContent.setText(Html.fromHtml(versionContent));
        view_nu = window.findViewById(R.id.view_nu);

        //为3时强制更新，隐藏取消按钮
        if (versionResults == 3) {
            view_nu.setVisibility(View.GONE);
            btn_dismiss.setVisibility(View.GONE);
        }

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // A back press delivers a down and an up event, both with repeat count 0, so both
                // are consumed and back cannot cancel the dialog. Other keys fall through to the
                // dialog's default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // 对于更新对话框，屏蔽返回按键
                    return true;
                } else {
                    return false; // 默认返回 false
                }
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Guarding on isShowing makes repeated show or dismiss calls no-ops.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 当前更新Dialog是否显示
     *
     * @return 是否显示
     */
    public boolean isShown() {
        return dialog.isShowing();
    }

    /**
     * 更新进度
     *
     * @param progress 进度
     */
    public void update(int progress) {
        // Each visibility change is guarded, so calling this on every progress tick only switches
        // views the first time. The value goes to the bar unchanged and to the label with a
        // percent sign, e.g. 42 gives "42%".
        if (!lin_down.isShown()) {
            lin_down.setVisibility(View.VISIBLE);
        }
        if (scrollView.isShown()) {
            scrollView.setVisibility(View.GONE);
        }
        if (lin_button.isShown()) {
            lin_button.setVisibility(View.GONE);
        }
        if (!lin_backstage.isShown()) {
            lin_backstage.setVisibility(View.VISIBLE);
        }
        progressBar.setProgress(progress);
        tv_percent.setText(progress + "%");
    }

    @Override
    public void onClick(View v) {
        // Ids not listed are ignored. The dismiss button does not close the dialog itself; closing
        // is left to listener.dismiss().
        switch (v.getId()) {
            case R.id.btn_update:
                listener.update();
                break;

            case R.id.btn_dismiss:
                listener.dismiss();
                break;

            case R.id.btn_backstage:
                listener.backstage();
                break;

            default:
                break;
        }
    }

    /**
     * 监听器
     */
    public interface ClickListener {

        /**
         * 点击确认按钮
         */
        void update();

        /**
         * 监听取消按钮
         */
        void dismiss();

        /**
         * 监听后台下载按钮
         */
        void backstage();
    }
}
