/*
 * Fills MarketFragment's view fields from source by id and empties them again on unbind. Every
 * lookup is required, so the constructor must run against a fully inflated layout.
 */
package com.selvanor.youkuang.ui.fragment.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.selvanor.youkuang.R;

/**
 * Binds 11 fields of MarketFragment; unbind() clears them.
 */
public class MarketFragment_ViewBinding implements Unbinder {
    private MarketFragment target;

    public MarketFragment_ViewBinding(MarketFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another class; the
        // quoted field text names the field in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        // Field name and id differ here: newMemberTab is read from memberTab.
        target.newMemberTab = Utils.findRequiredViewAsType(source, R.id.memberTab, "field 'newMemberTab'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The app_bar id fills the appBar field.
        target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
        target.newMemberListBox = Utils.findRequiredViewAsType(source, R.id.newMemberListBox, "field 'newMemberListBox'", CoordinatorLayout.class);
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.totalMoney, "field 'totalMoney'", TextView.class);
        target.taskNum = Utils.findRequiredViewAsType(source, R.id.taskNum, "field 'taskNum'", TextView.class);
        target.iv_my_contact = Utils.findRequiredViewAsType(source, R.id.iv_my_contact, "field 'iv_my_contact'", ImageView.class);
        target.solideBox = Utils.findRequiredViewAsType(source, R.id.solideBox, "field 'solideBox'", RelativeLayout.class);
        // tvBill is bound as a LinearLayout, looked up by the id tv_bill.
        target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", LinearLayout.class);
        target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local and the field is nulled first, so a repeat unbind fails with
        // the state error.
        MarketFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound above is reset here, so each new binding also needs a matching reset.
        target.viewPager = null;
        target.newMemberTab = null;
        target.toolbar = null;
        target.appBar = null;
        target.newMemberListBox = null;
        target.totalMoney = null;
        target.taskNum = null;
        target.iv_my_contact = null;
        target.solideBox = null;
        target.tvBill = null;
        target.topImage = null;
    }
}
