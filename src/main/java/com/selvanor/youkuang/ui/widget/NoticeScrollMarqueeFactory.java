/*
 * Supplies the marquee with one text view per scroll notice, each showing that notice's title.
 */
package com.selvanor.youkuang.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.selvanor.youkuang.model.bo.IndexScrollVo;
import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;

/**
 * 首页滚动公告：每条一行文字
 */
public class NoticeScrollMarqueeFactory extends MarqueeFactory<TextView, IndexScrollVo.IndexSrollInfo> {

    public NoticeScrollMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    protected TextView generateMarqueeItemView(IndexScrollVo.IndexSrollInfo data) {
        TextView view = new TextView(mContext);
        // Single line with an end ellipsis stops long titles from growing the item; they are cut
        // to fit the width.
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setText(data.getTitle());
        return view;
    }
}
