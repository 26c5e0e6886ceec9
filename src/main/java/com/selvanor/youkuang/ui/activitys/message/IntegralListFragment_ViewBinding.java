/*
 * Assigns IntegralListFragment's tab layout (id tab1) and view pager from a root view, each lookup
 * requiring the view to exist with the expected type. unbind nulls both fields and may be called
 * only once; a second call throws IllegalStateException.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.R;

/**
 * Binds 2 fields of IntegralListFragment; unbind() clears them.
 */
public class IntegralListFragment_ViewBinding implements Unbinder {
    private IntegralListFragment target;

    public IntegralListFragment_ViewBinding(IntegralListFragment target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab1, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        IntegralListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes the next unbind call fail.
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
