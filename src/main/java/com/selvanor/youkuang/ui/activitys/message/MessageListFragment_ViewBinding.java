/*
 * Fills MessageListFragment's recyclerView and refreshLayout from a root view, requiring each id
 * to be present and of the stated type. unbind releases both references and refuses a second call
 * by throwing once target is null.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;

/**
 * Binds 2 fields of MessageListFragment; unbind() clears them.
 */
public class MessageListFragment_ViewBinding implements Unbinder {
    private MessageListFragment target;

    public MessageListFragment_ViewBinding(MessageListFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MessageListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes unbind usable exactly once.
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
