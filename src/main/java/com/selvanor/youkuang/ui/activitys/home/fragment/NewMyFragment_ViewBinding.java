/*
 * Looks up the recycler list, refresh layout and refresh header of a NewMyFragment by id and
 * assigns them to its fields. There is no click handling, so unbind() only has to null those three
 * fields.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;

/**
 * Binds 3 fields of NewMyFragment; unbind() clears them.
 */
public class NewMyFragment_ViewBinding implements Unbinder {
    private NewMyFragment target;

    public NewMyFragment_ViewBinding(NewMyFragment target, View source) {
        this.target = target;

        // Each lookup both finds and casts the view; a missing id or a view of another type throws
        // when the binding is created.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", CustomRefreshHeader.class);
    }

    @Override
    public void unbind() {
        NewMyFragment target = this.target;
        // Throws on a repeated unbind() call because target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.refreshHeader = null;
    }
}
