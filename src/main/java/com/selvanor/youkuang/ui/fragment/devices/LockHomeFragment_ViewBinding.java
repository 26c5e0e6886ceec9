/*
 * Connects a LockHomeFragment to its layout: it looks up the refresh layout, header and lock
 * section, then binds five clickable views. Their debouncing listeners all forward to the
 * fragment's onViewClicked. Only the add-lock view is also stored in a fragment field; the other
 * four are held here only so unbind can detach their listeners. After unbind the fragment's bound
 * fields are null, which is why its server callbacks check them before use.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;

public class LockHomeFragment_ViewBinding implements Unbinder {
    private LockHomeFragment target;

    /**
     * References kept solely for removing the click listeners in unbind.
     */
    private View linAddLockClick;
    private View deviceEquipmentClick;
    private View deviceShareClick;
    private View devicePasswordClick;
    private View deviceUserClick;

    public LockHomeFragment_ViewBinding(final LockHomeFragment target, View source) {
        this.target = target;

        // A missing id or a view of another class makes these lookups throw while binding, not
        // later when the field is used.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", CustomRefreshHeader.class);
        target.mLock = Utils.findRequiredViewAsType(source, R.id.lin_lock, "field 'mLock'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.lin_add_lock, "field 'mAddLock' and method 'onViewClicked'");
        target.mAddLock = Utils.castView(view, R.id.lin_add_lock, "field 'mAddLock'", LinearLayout.class);
        linAddLockClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This view binds only the method, so the fragment has no field for it and only this
        // binding holds it.
        view = Utils.findRequiredView(source, R.id.tv_device_equipment, "method 'onViewClicked'");
        deviceEquipmentClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_share, "method 'onViewClicked'");
        deviceShareClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_password, "method 'onViewClicked'");
        devicePasswordClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_user, "method 'onViewClicked'");
        deviceUserClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LockHomeFragment target = this.target;
        // A second call throws, since the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.refreshHeader = null;
        target.mLock = null;
        target.mAddLock = null;

        // Detaching every listener stops late taps from calling onViewClicked on a fragment whose
        // fields were just cleared.
        linAddLockClick.setOnClickListener(null);
        linAddLockClick = null;
        deviceEquipmentClick.setOnClickListener(null);
        deviceEquipmentClick = null;
        deviceShareClick.setOnClickListener(null);
        deviceShareClick = null;
        devicePasswordClick.setOnClickListener(null);
        devicePasswordClick = null;
        deviceUserClick.setOnClickListener(null);
        deviceUserClick = null;
    }
}
