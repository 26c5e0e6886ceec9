/*
 * Connects the annotated fields of MyAddressAddActivity to the views in its layout, and routes
 * clicks on the area row, the save button and the right header text to onViewClicked. The
 * constructor looks up each view by id and fails if the view is absent or of the wrong type.
 * unbind later clears the fields and the listeners so the views can be released.
 */
package com.selvanor.youkuang.ui.activitys.address;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class MyAddressAddActivity_ViewBinding implements Unbinder {
    private MyAddressAddActivity target;

    /**
     * These views are kept here so unbind can remove their listeners after the target's fields are
     * cleared.
     */
    private View linCityView;
    private View btnSaveView;
    private View tvRightView;

    /**
     * Searches from the window's decor view, so the activity's layout must already be set when
     * this runs.
     */
    public MyAddressAddActivity_ViewBinding(MyAddressAddActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyAddressAddActivity_ViewBinding(final MyAddressAddActivity target, View source) {
        this.target = target;

        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        // Looked up as a plain View first, because the same instance needs both the field cast and
        // a click listener.
        View view = Utils.findRequiredView(source, R.id.linCity, "field 'linCity' and method 'onViewClicked'");
        target.linCity = Utils.castView(view, R.id.linCity, "field 'linCity'", LinearLayout.class);
        linCityView = view;
        // DebouncingOnClickListener drops clicks that follow too closely on one another, so a
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.etAddress, "field 'etAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onViewClicked'");
        target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
        tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyAddressAddActivity target = this.target;
        // A second unbind throws here instead of failing later on the already cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etName = null;
        target.etPhone = null;
        target.tvCity = null;
        target.linCity = null;
        target.etAddress = null;
        target.btnSave = null;
        target.tv_right = null;

        // Removing the listeners drops the anonymous classes' reference to the activity.
        linCityView.setOnClickListener(null);
        linCityView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
        tvRightView.setOnClickListener(null);
        tvRightView = null;
    }
}
