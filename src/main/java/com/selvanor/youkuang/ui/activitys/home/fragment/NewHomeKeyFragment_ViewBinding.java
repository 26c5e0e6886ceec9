/*
 * Wires the myDoorRl and myLockRl layouts of a NewHomeKeyFragment to views found under source, and
 * routes clicks on both to the fragment's single onViewClicked, which must tell them apart by view
 * id. The constructor does all lookups up front, and unbind() undoes them once. The binding keeps
 * its own references to the clicked views so it can detach their listeners after the fragment's
 * fields are cleared.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

/**
 * Binds 2 fields of NewHomeKeyFragment and sends clicks from 2 views to onViewClicked; unbind() clears them.
 */
public class NewHomeKeyFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value marks the binding as already
     * released.
     */
    private NewHomeKeyFragment target;

    private View viewMyDoorRl;
    private View viewMyLockRl;

    public NewHomeKeyFragment_ViewBinding(final NewHomeKeyFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, so a layout without myDoorRl fails when the
        // binding is created rather than on the first click.
        view = Utils.findRequiredView(source, R.id.myDoorRl, "field 'myDoorRl' and method 'onViewClicked'");
        target.myDoorRl = Utils.castView(view, R.id.myDoorRl, "field 'myDoorRl'", RelativeLayout.class);
        viewMyDoorRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.myLockRl, "field 'myLockRl' and method 'onViewClicked'");
        target.myLockRl = Utils.castView(view, R.id.myLockRl, "field 'myLockRl'", RelativeLayout.class);
        viewMyLockRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        NewHomeKeyFragment target = this.target;
        // A second unbind() call fails here instead of running into the nulled fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myDoorRl = null;
        target.myLockRl = null;

        viewMyDoorRl.setOnClickListener(null);
        viewMyDoorRl = null;
        viewMyLockRl.setOnClickListener(null);
        viewMyLockRl = null;
    }
}
