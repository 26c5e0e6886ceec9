/*
 * Looks up views by id in source and stores them in the fragment's fields. findRequiredViewAsType
 * throws, naming the field, when an id is missing or the view has another class. unbind drops both
 * views and the link to the fragment.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

/**
 * Binds 2 fields of MyCommunityFragment; unbind() clears them.
 */
public class MyCommunityFragment_ViewBinding implements Unbinder {
    private MyCommunityFragment target;

    public MyCommunityFragment_ViewBinding(MyCommunityFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.emptyBox = Utils.findRequiredViewAsType(source, R.id.emptyBox, "field 'emptyBox'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyCommunityFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the fragment from holding views after they are gone.
        target.recyclerView = null;
        target.emptyBox = null;
    }
}
