// Stand-in for XUI's MarqueeFactory: turns a data list into the item views a MarqueeView flips through.
package com.xuexiang.xui.widget.textview.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {
    protected final Context mContext;
    private final List<T> views = new ArrayList<>();
    private MarqueeView marqueeView;

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    /** Builds the view that shows one item. */
    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        views.clear();
        if (data != null) {
            for (E item : data) {
                views.add(generateMarqueeItemView(item));
            }
        }
        if (marqueeView != null) {
            marqueeView.refresh();
        }
    }

    List<T> getMarqueeViews() {
        return views;
    }

    void attach(MarqueeView view) {
        marqueeView = view;
    }
}
