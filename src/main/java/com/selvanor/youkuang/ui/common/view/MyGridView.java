/*
 * The same full-height GridView as ScrollGridView under another name; both constructors simply
 * pass through.
 */
package com.selvanor.youkuang.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.selvanor.youkuang.ui.common.grid.ScrollGridView;

/**
 * 展开全部行的 GridView（用于 ListView 头部）
 */
public class MyGridView extends ScrollGridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
