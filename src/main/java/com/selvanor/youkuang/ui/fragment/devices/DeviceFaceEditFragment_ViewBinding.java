/*
 * Connects a DeviceFaceEditFragment to the views of its inflated layout and releases them again.
 * The constructor looks up each view by id and casts it into the matching fragment field. Nine of
 * those views also get a debouncing click listener that forwards to the fragment's single
 * onViewClicked, so that method must tell taps apart by view id. The clickable views are also kept
 * in this object's own fields, because unbind needs them to detach the listeners after the
 * fragment's fields are cleared. unbind may run only once per binding.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class DeviceFaceEditFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null value marks the binding as
     * already released.
     */
    private DeviceFaceEditFragment target;

    /**
     * Each of these fields holds a view that received a click listener, so unbind can still remove
     * it after the fragment's own references have been nulled.
     */
    private View tvExampleClick;
    private View imgHeadClick;
    private View tvRelationshipClick;
    private View tvPassAreaClick;
    private View tvTimeForeverClick;
    private View tvTimeOthersClick;
    private View tvTimeClick;
    private View btnSaveClick;
    private View btnDelClick;

    public DeviceFaceEditFragment_ViewBinding(final DeviceFaceEditFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an IllegalStateException naming the field and method when the id
        // is absent from the layout, and castView throws if the view is not of the stated class. A
        // layout edit that drops or retypes one of these views therefore fails here at bind time
        // rather than later.
        view = Utils.findRequiredView(source, R.id.tvExample, "field 'tvExample' and method 'onViewClicked'");
        target.tvExample = Utils.castView(view, R.id.tvExample, "field 'tvExample'", TextView.class);
        tvExampleClick = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // debounced view is still pending, so a quick double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgHead, "field 'imgHead' and method 'onViewClicked'");
        target.imgHead = Utils.castView(view, R.id.imgHead, "field 'imgHead'", RadiusImageView.class);
        imgHeadClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // etName only gets its field assigned and no click listener; the same holds for linTime,
        // etPhone and headBox below.
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", SuperTextView.class);
        view = Utils.findRequiredView(source, R.id.tvRelationship, "field 'tvRelationship' and method 'onViewClicked'");
        target.tvRelationship = Utils.castView(view, R.id.tvRelationship, "field 'tvRelationship'", SuperTextView.class);
        tvRelationshipClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvPassArea, "field 'tvPassArea' and method 'onViewClicked'");
        target.tvPassArea = Utils.castView(view, R.id.tvPassArea, "field 'tvPassArea'", TextView.class);
        tvPassAreaClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTimeForever, "field 'tvTimeForever' and method 'onViewClicked'");
        target.tvTimeForever = Utils.castView(view, R.id.tvTimeForever, "field 'tvTimeForever'", TextView.class);
        tvTimeForeverClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTimeOthers, "field 'tvTimeOthers' and method 'onViewClicked'");
        target.tvTimeOthers = Utils.castView(view, R.id.tvTimeOthers, "field 'tvTimeOthers'", TextView.class);
        tvTimeOthersClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        tvTimeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "field 'btnSave' and method 'onViewClicked'");
        target.btnSave = Utils.castView(view, R.id.btnSave, "field 'btnSave'", Button.class);
        btnSaveClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The view with id btn_del is stored in the field mButtonDel, so the id and the field name
        // differ here.
        view = Utils.findRequiredView(source, R.id.btn_del, "field 'mButtonDel' and method 'onViewClicked'");
        target.mButtonDel = Utils.castView(view, R.id.btn_del, "field 'mButtonDel'", Button.class);
        btnDelClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linTime = Utils.findRequiredViewAsType(source, R.id.linTime, "field 'linTime'", LinearLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", SuperTextView.class);
        target.headBox = Utils.findRequiredViewAsType(source, R.id.headBox, "field 'headBox'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceFaceEditFragment target = this.target;
        // A second call finds target already null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before anything else, so a repeated unbind is rejected even if a later
        // step fails.
        this.target = null;

        target.tvExample = null;
        target.imgHead = null;
        target.etName = null;
        target.tvRelationship = null;
        target.tvPassArea = null;
        target.tvTimeForever = null;
        target.tvTimeOthers = null;
        target.tvTime = null;
        target.btnSave = null;
        target.mButtonDel = null;
        target.linTime = null;
        target.etPhone = null;
        target.headBox = null;

        // Listeners are removed from the kept views so a released view no longer calls back into a
        // fragment whose fields are now null.
        tvExampleClick.setOnClickListener(null);
        tvExampleClick = null;
        imgHeadClick.setOnClickListener(null);
        imgHeadClick = null;
        tvRelationshipClick.setOnClickListener(null);
        tvRelationshipClick = null;
        tvPassAreaClick.setOnClickListener(null);
        tvPassAreaClick = null;
        tvTimeForeverClick.setOnClickListener(null);
        tvTimeForeverClick = null;
        tvTimeOthersClick.setOnClickListener(null);
        tvTimeOthersClick = null;
        tvTimeClick.setOnClickListener(null);
        tvTimeClick = null;
        btnSaveClick.setOnClickListener(null);
        btnSaveClick = null;
        btnDelClick.setOnClickListener(null);
        btnDelClick = null;
    }
}
