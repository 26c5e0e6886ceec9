/*
 * A pull-to-refresh header built in code as a centered row: an indeterminate spinner followed by
 * the refreshing label.
 */
package com.selvanor.youkuang.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头：转圈与“正在刷新...”
 */
public class CustomRefreshHeader extends LinearLayout implements RefreshHeader {
    public CustomRefreshHeader(Context context) {
        this(context, null);
    }

    public CustomRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Ten dp in px, reused for the vertical padding, the spinner size and the label gap; at
        // density 3 that is 30px of padding and a 60px square spinner.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        ProgressBar progress = new ProgressBar(context);
        addView(progress, new LayoutParams(pad * 2, pad * 2));
        TextView text = new TextView(context);
        text.setText("正在刷新...");
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }
}
