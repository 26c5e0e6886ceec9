/*
 * Wires FaceCostAct's views by id into its fields and routes clicks on tv_right, tvAll and tvPay
 * to onViewClicked with the clicked view. The constructor binds everything in one pass from a
 * source view. The single-argument form uses the activity's window decor view, so the content view
 * must already be set. unbind() may run only once: it nulls the target's fields and removes the
 * listeners held in the three view fields.
 */
package com.selvanor.youkuang.ui.activitys.community;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

/**
 * Binds 6 fields of FaceCostAct and sends clicks from 3 views to onViewClicked; unbind() clears them.
 */
public class FaceCostAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind(), so a second unbind finds null and throws.
     */
    private FaceCostAct target;

    /**
     * Kept only so that unbind can remove their click listeners.
     */
    private View viewTvAll;
    private View viewTvPay;
    private View viewTvRight;

    public FaceCostAct_ViewBinding(FaceCostAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public FaceCostAct_ViewBinding(final FaceCostAct target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, and the message names the
        // field and the method.
        view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
        viewTvRight = view;
        // Debounced, so a second click in quick succession is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handling are looked up and cast in one call.
        target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tvRoomName, "field 'tvRoomName'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        view = Utils.findRequiredView(source, R.id.tvAll, "field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(view, R.id.tvAll, "field 'tvAll'", TextView.class);
        viewTvAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'onViewClicked'");
        target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
        viewTvPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FaceCostAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above rejects any repeated unbind.
        this.target = null;

        target.tvRight = null;
        target.tvRoomName = null;
        target.listView = null;
        target.tvAll = null;
        target.tvTotal = null;
        target.tvPay = null;

        viewTvAll.setOnClickListener(null);
        viewTvAll = null;
        viewTvPay.setOnClickListener(null);
        viewTvPay = null;
        viewTvRight.setOnClickListener(null);
        viewTvRight = null;
    }
}
