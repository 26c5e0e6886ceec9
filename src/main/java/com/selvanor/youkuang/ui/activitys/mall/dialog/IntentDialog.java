/*
 * Untitled dialog built in code that shows itself from the constructor: a centred vertical box
 * with two lines, the destination name and the amount passed in. Platforms 1 and 3 get their own
 * names; any other value uses the name for source 2.
 */
package com.selvanor.youkuang.ui.activitys.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跳转购物 App 前的提示（1 京东、2 淘宝、3 拼多多）与可省金额，创建即显示
 */
public class IntentDialog extends Dialog {

    public IntentDialog(Activity activity, int platform, String amount) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String name = platform == 1 ? "京东" : platform == 3 ? "拼多多" : "淘宝";
        // 20 dp converted to pixels; for example, 40 px at density 2.0.
        int pad = (int) (20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(activity);
        title.setText("正在前往" + name);
        box.addView(title);
        TextView save = new TextView(activity);
        save.setText("本单预计可省 ¥" + amount);
        box.addView(save);
        setContentView(box);
        show();
    }
}
