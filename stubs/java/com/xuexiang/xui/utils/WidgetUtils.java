// Stand-in for XUI's WidgetUtils: the usual vertical-list set-up of a RecyclerView.
package com.xuexiang.xui.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;

public final class WidgetUtils {
    private WidgetUtils() {
    }

    public static void initRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new XLinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
