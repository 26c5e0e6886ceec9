/*
 * Connects a SignInFragment to 31 views under source and routes clicks from 12 of them to one
 * onViewClicked method, which must branch on the view id. Six of the clickable views (lin_jifen,
 * lin_lengliang, bt_task_23, bt_task_34, bt_task_35, bt_duihuan) have no fragment field. They are
 * held only in this binding's private view fields, so that unbind() can detach their listeners.
 * Binding happens once, in the constructor. unbind() reverses it once and leaves both the fragment
 * fields and the held views null.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;

/**
 * Binds 31 fields of SignInFragment and sends clicks from 12 views to onViewClicked; unbind() clears them.
 */
public class SignInFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound; it is null after unbind(), which is how a repeated call is
     * detected.
     */
    private SignInFragment target;

    /**
     * One reference per clickable view, kept so unbind() can clear each listener. These are
     * separate from the fragment's fields because half of these views have no field there, and
     * unbind() nulls the fragment's fields first.
     */
    private View viewLinJifen;
    private View viewLinLengliang;
    private View viewBtSignIn;
    private View viewBtTask1;
    private View viewBtTask2;
    private View viewBtTask3;
    private View viewBtTask4;
    private View viewBtTask5;
    private View viewBtTask23;
    private View viewBtTask34;
    private View viewBtTask35;
    private View viewBtDuihuan;

    /**
     * Lookups run in source order. If any required id is missing or has the wrong type, an
     * exception stops the constructor: fields assigned before that point stay set and later ones
     * stay untouched.
     */
    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;

        View view;
        // The fragment field is named smartRefreshLayout but the layout id is refreshLayout;
        // renaming either side means updating this lookup.
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // The description string only appears in the exception message when the view is missing.
        view = Utils.findRequiredView(source, R.id.bt_sign_in, "field 'mBtSignIn' and method 'onViewClicked'");
        // castView checks that the found view is a Button, so changing bt_sign_in to another
        // widget type in the layout fails here.
        target.mBtSignIn = Utils.castView(view, R.id.bt_sign_in, "field 'mBtSignIn'", Button.class);
        viewBtSignIn = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another
        // debounced click, so a quick double tap on sign-in reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same method with the clicked view, so adding a
                // clickable view here also needs a matching id case in onViewClicked.
                target.onViewClicked(p0);
            }
        });
        // These are plain field lookups with no listener; the text views are only assigned.
        target.mTopEnergyTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_top_energy, "field 'mTopEnergyTv'", TextView.class);
        target.mTopIntegralTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_top_integral, "field 'mTopIntegralTv'", TextView.class);
        target.mBannerAd = Utils.findRequiredViewAsType(source, R.id.rl_banner_ad, "field 'mBannerAd'", RelativeLayout.class);
        // The five numbered task buttons follow the same pattern: assign the field, keep the view,
        // attach a listener.
        view = Utils.findRequiredView(source, R.id.bt_task_1, "field 'btTask1' and method 'onViewClicked'");
        target.btTask1 = Utils.castView(view, R.id.bt_task_1, "field 'btTask1'", Button.class);
        viewBtTask1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_2, "field 'btTask2' and method 'onViewClicked'");
        target.btTask2 = Utils.castView(view, R.id.bt_task_2, "field 'btTask2'", Button.class);
        viewBtTask2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_3, "field 'btTask3' and method 'onViewClicked'");
        target.btTask3 = Utils.castView(view, R.id.bt_task_3, "field 'btTask3'", Button.class);
        viewBtTask3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_4, "field 'btTask4' and method 'onViewClicked'");
        target.btTask4 = Utils.castView(view, R.id.bt_task_4, "field 'btTask4'", Button.class);
        viewBtTask4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_5, "field 'btTask5' and method 'onViewClicked'");
        target.btTask5 = Utils.castView(view, R.id.bt_task_5, "field 'btTask5'", Button.class);
        viewBtTask5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Task name and description text views exist for the suffixes none, 2, 3, 4, 5, 23, 34 and
        // 35. Buttons with fields exist only for 1 to 5.
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
        target.tvTaskName2 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_2, "field 'tvTaskName2'", TextView.class);
        target.tvTaskName3 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_3, "field 'tvTaskName3'", TextView.class);
        target.tvTaskName4 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_4, "field 'tvTaskName4'", TextView.class);
        target.tvTaskName5 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_5, "field 'tvTaskName5'", TextView.class);
        target.tvTaskName23 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_23, "field 'tvTaskName23'", TextView.class);
        target.tvTaskName34 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_34, "field 'tvTaskName34'", TextView.class);
        target.tvTaskName35 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_35, "field 'tvTaskName35'", TextView.class);
        target.tvTaskNameDescribe = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe, "field 'tvTaskNameDescribe'", TextView.class);
        target.tvTaskNameDescribe2 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_2, "field 'tvTaskNameDescribe2'", TextView.class);
        target.tvTaskNameDescribe3 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_3, "field 'tvTaskNameDescribe3'", TextView.class);
        target.tvTaskNameDescribe4 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_4, "field 'tvTaskNameDescribe4'", TextView.class);
        target.tvTaskNameDescribe5 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_5, "field 'tvTaskNameDescribe5'", TextView.class);
        target.tvTaskNameDescribe23 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_23, "field 'tvTaskNameDescribe23'", TextView.class);
        target.tvTaskNameDescribe34 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_34, "field 'tvTaskNameDescribe34'", TextView.class);
        target.tvTaskNameDescribe35 = Utils.findRequiredViewAsType(source, R.id.tv_task_name_describe_35, "field 'tvTaskNameDescribe35'", TextView.class);
        // Fields with underscored names are bound the same way; the id and the field name must
        // both match what the fragment and layout declare.
        target.m_rl_sign_task = Utils.findRequiredViewAsType(source, R.id.rl_sign_task, "field 'm_rl_sign_task'", RelativeLayout.class);
        target.m_rl_sign_youxi = Utils.findRequiredViewAsType(source, R.id.rl_sign_youxi, "field 'm_rl_sign_youxi'", RelativeLayout.class);
        target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
        target.tvLengliang = Utils.findRequiredViewAsType(source, R.id.tv_lengliang, "field 'tvLengliang'", TextView.class);
        // A click-only binding, with no cast and no fragment field, so viewLinJifen is the only
        // reference to this view.
        view = Utils.findRequiredView(source, R.id.lin_jifen, "method 'onViewClicked'");
        viewLinJifen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_lengliang, "method 'onViewClicked'");
        viewLinLengliang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The 23, 34 and 35 task buttons get listeners but, unlike btTask1 to btTask5, no fragment
        // fields.
        view = Utils.findRequiredView(source, R.id.bt_task_23, "method 'onViewClicked'");
        viewBtTask23 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_34, "method 'onViewClicked'");
        viewBtTask34 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_task_35, "method 'onViewClicked'");
        viewBtTask35 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_duihuan, "method 'onViewClicked'");
        viewBtDuihuan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignInFragment target = this.target;
        // Throws if called twice, since target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so the binding counts as released even if a later step
        // throws.
        this.target = null;

        target.smartRefreshLayout = null;
        target.recyclerView = null;
        target.mBtSignIn = null;
        target.mTopEnergyTv = null;
        target.mTopIntegralTv = null;
        target.mBannerAd = null;
        target.btTask1 = null;
        target.btTask2 = null;
        target.btTask3 = null;
        target.btTask4 = null;
        target.btTask5 = null;
        target.tvTaskName = null;
        target.tvTaskName2 = null;
        target.tvTaskName3 = null;
        target.tvTaskName4 = null;
        target.tvTaskName5 = null;
        target.tvTaskName23 = null;
        target.tvTaskName34 = null;
        target.tvTaskName35 = null;
        target.tvTaskNameDescribe = null;
        target.tvTaskNameDescribe2 = null;
        target.tvTaskNameDescribe3 = null;
        target.tvTaskNameDescribe4 = null;
        target.tvTaskNameDescribe5 = null;
        target.tvTaskNameDescribe23 = null;
        target.tvTaskNameDescribe34 = null;
        target.tvTaskNameDescribe35 = null;
        target.m_rl_sign_task = null;
        target.m_rl_sign_youxi = null;
        target.tvJifen = null;
        target.tvLengliang = null;

        // Setting the listener to null drops the view's reference to the anonymous listener, which
        // holds the fragment through the captured target.
        viewLinJifen.setOnClickListener(null);
        viewLinJifen = null;
        viewLinLengliang.setOnClickListener(null);
        viewLinLengliang = null;
        viewBtSignIn.setOnClickListener(null);
        viewBtSignIn = null;
        viewBtTask1.setOnClickListener(null);
        viewBtTask1 = null;
        viewBtTask2.setOnClickListener(null);
        viewBtTask2 = null;
        viewBtTask3.setOnClickListener(null);
        viewBtTask3 = null;
        viewBtTask4.setOnClickListener(null);
        viewBtTask4 = null;
        viewBtTask5.setOnClickListener(null);
        viewBtTask5 = null;
        viewBtTask23.setOnClickListener(null);
        viewBtTask23 = null;
        viewBtTask34.setOnClickListener(null);
        viewBtTask34 = null;
        viewBtTask35.setOnClickListener(null);
        viewBtTask35 = null;
        // After this, every held view is null and the binding cannot be reused.
        viewBtDuihuan.setOnClickListener(null);
        viewBtDuihuan = null;
    }
}
