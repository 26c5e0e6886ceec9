/*
 * Connects a HomeKeyFragment to its inflated layout. The constructor looks up each required view
 * in the source tree, stores it in the fragment's fields, and attaches click listeners that all
 * forward to the fragment's single onViewClicked(View). The binding keeps its own reference to
 * every clickable view, so unbind() can later detach those listeners and null the fragment's view
 * fields. The constructor runs once against an inflated layout, and unbind() is valid exactly once
 * after that; a second call throws.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.widget.CustomRefreshHeader;

/**
 * Holds the bound fragment until unbind(); a null target marks the bindings as already cleared.
 */
public class HomeKeyFragment_ViewBinding implements Unbinder {
    private HomeKeyFragment target;
    /**
     * Each of these fields keeps a view that was given a click listener in the constructor, so
     * unbind() can remove that listener. The clickable views that have no matching fragment field
     * are reachable only through these fields.
     */
    private View view7f090b26;
    private View view7f09034a;
    private View view7f09034f;
    private View view7f090b40;
    private View view7f090b42;
    private View view7f090b3c;
    private View view7f090b21;
    private View view7f090b41;
    private View view7f090b43;
    private View view7f090b3e;
    private View view7f090adf;

    public HomeKeyFragment_ViewBinding(HomeKeyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException that quotes the description
        // string if the id is absent from source or the view is not of the given class, so every
        // id here must exist in the layout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.refreshHeader = Utils.findRequiredViewAsType(source, R.id.refreshHeader, "field 'refreshHeader'", CustomRefreshHeader.class);
        target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_name_community, "field 'mCommunityName'", TextView.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast, so the same instance goes into the field and into view7f090b26 for later listener
        // removal.
        View view = Utils.findRequiredView(source, R.id.tv_choice_community, "field 'mCommunityChoice' and method 'onViewClicked'");
        target.mCommunityChoice = Utils.castView(view, R.id.tv_choice_community, "field 'mCommunityChoice'", TextView.class);
        view7f090b26 = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so repeated taps in quick succession are dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so the one shared handler can tell which
                // control fired.
                target.onViewClicked(v);
            }
        });
        target.emptyBox = Utils.findRequiredViewAsType(source, R.id.emptyBox, "field 'emptyBox'", LinearLayout.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ScrollView.class);
        target.doorAppLin = Utils.findRequiredViewAsType(source, R.id.doorAppLin, "field 'doorAppLin'", LinearLayout.class);
        target.serviceLin = Utils.findRequiredViewAsType(source, R.id.serviceLin, "field 'serviceLin'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_door, "field 'mOpenDoor' and method 'onViewClicked'");
        target.mOpenDoor = Utils.castView(view2, R.id.iv_door, "field 'mOpenDoor'", ImageView.class);
        view7f09034a = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.curCommunityLin = Utils.findRequiredViewAsType(source, R.id.curCommunityLin, "field 'curCommunityLin'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_finger, "field 'ivFinger' and method 'onViewClicked'");
        target.ivFinger = Utils.castView(view3, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
        view7f09034f = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvDoorName = Utils.findRequiredViewAsType(source, R.id.tv_door_name, "field 'tvDoorName'", TextView.class);
        target.linDoorSelect = Utils.findRequiredViewAsType(source, R.id.lin_door_select, "field 'linDoorSelect'", LinearLayout.class);
        target.linDoor = Utils.findRequiredViewAsType(source, R.id.lin_door, "field 'linDoor'", LinearLayout.class);
        // From here on the clickable views have no fragment field; the local view variable is
        // reused, and only the binding's own fields keep them.
        view = Utils.findRequiredView(source, R.id.tv_device_person, "method 'onViewClicked'");
        view7f090b40 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_share, "method 'onViewClicked'");
        view7f090b42 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_call, "method 'onViewClicked'");
        view7f090b3c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bulletin, "method 'onViewClicked'");
        view7f090b21 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_repair, "method 'onViewClicked'");
        view7f090b41 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_suggestion, "method 'onViewClicked'");
        view7f090b43 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_life, "method 'onViewClicked'");
        view7f090b3e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This is the last listener set; any clickable view added here also needs a matching
        // listener removal in unbind().
        view = Utils.findRequiredView(source, R.id.tvRoomCard, "method 'onViewClicked'");
        view7f090adf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is cleared before any other work, so a
        // repeated unbind() hits the null check and throws instead of clearing twice.
        HomeKeyFragment target = this.target;
        if (target==null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's view fields leaves it with no references into the layout once
        // unbind returns.
        target.refreshLayout = null;
        target.refreshHeader = null;
        target.mCommunityName = null;
        target.mCommunityChoice = null;
        target.emptyBox = null;
        target.content = null;
        target.doorAppLin = null;
        target.serviceLin = null;
        target.mOpenDoor = null;
        target.curCommunityLin = null;
        target.recyclerView = null;
        target.ivFinger = null;
        target.tvDoorName = null;
        target.linDoorSelect = null;
        target.linDoor = null;

        // Each listener captured target, so removing it stops a view that is still referenced from
        // calling into the fragment or keeping it reachable; the field is then nulled too.
        view7f090b26.setOnClickListener(null);
        view7f090b26 = null;
        view7f09034a.setOnClickListener(null);
        view7f09034a = null;
        view7f09034f.setOnClickListener(null);
        view7f09034f = null;
        view7f090b40.setOnClickListener(null);
        view7f090b40 = null;
        view7f090b42.setOnClickListener(null);
        view7f090b42 = null;
        view7f090b3c.setOnClickListener(null);
        view7f090b3c = null;
        view7f090b21.setOnClickListener(null);
        view7f090b21 = null;
        view7f090b41.setOnClickListener(null);
        view7f090b41 = null;
        view7f090b43.setOnClickListener(null);
        view7f090b43 = null;
        view7f090b3e.setOnClickListener(null);
        view7f090b3e = null;
        view7f090adf.setOnClickListener(null);
        view7f090adf = null;
    }
}
