/*
 * Connects HomeCommunityFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it on the fragment's fields, and attaches a click listener that forwards to
 * target.onViewClicked. Every view that gets a listener is also remembered in a private field, so
 * unbind can detach it later. The binding is one-shot: it is built once for a source view, and
 * unbind releases the fragment's fields and every listener. A second unbind throws.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

/**
 * Binds 21 fields of HomeCommunityFragment and sends clicks from 33 views to onViewClicked; unbind() clears them.
 */
public class HomeCommunityFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound. unbind checks and clears it, so it also records whether unbind
     * has already run.
     */
    private HomeCommunityFragment target;

    /**
     * One field for each view that got a click listener, including views the fragment also holds,
     * so unbind can remove the listener without going through the fragment.
     */
    private View viewLine1Billboard;
    private View viewLine1MinShop;
    private View viewImgSwitch;
    private View viewLine1GasStation;
    private View viewLine1Huafei;
    private View viewLocationBox;
    private View viewRlJiayou;
    private View viewRelGw;
    private View viewRlShiping;
    private View viewRelJk;
    private View viewMenuToggle;
    private View viewMenuZhuanqian;
    private View viewMenuGame;
    private View viewMenuWuYe;
    private View viewMenuZhanbu;
    private View viewMenuXiaoshuo;
    private View viewMenuWaimai;
    private View viewMenuShopping;
    private View viewMenuTuanZhang;
    private View viewMenuDoor;
    private View viewMenuJiayou;
    private View viewRlMeituan;
    private View viewIvMeituan;
    private View viewRlZhanbu;
    private View viewIvZhanbu;
    private View viewIvShiping;
    private View viewRlDushu;
    private View viewIvXiaoshuo;
    private View viewRlYouxi;
    private View viewRlJianzhi;
    private View viewRlHuafei;
    private View viewRlKandy;
    private View viewRlSimpleMore;

    /**
     * The source view must already contain every id below. Utils.findRequiredView throws
     * IllegalStateException naming the field or method from the description string when an id is
     * missing, and castView throws when the view is of another class.
     */
    public HomeCommunityFragment_ViewBinding(final HomeCommunityFragment target, View source) {
        this.target = target;

        // Reused scratch variable for each view that gets a listener, whether or not it also gets
        // a fragment field.
        View view;
        // findRequiredViewAsType does the lookup and the type check in one step, for views that
        // only need a field.
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.fram_main, "field 'frameLayout'", FrameLayout.class);
        // Each clickable field follows the same order: find, cast into the target field, keep in
        // the private field, then attach the listener. unbind relies on the private field being
        // set.
        view = Utils.findRequiredView(source, R.id.locationBox, "field 'locationBox' and method 'onViewClicked'");
        target.locationBox = Utils.castView(view, R.id.locationBox, "field 'locationBox'", RelativeLayout.class);
        viewLocationBox = view;
        // DebouncingOnClickListener calls doClick for one click and turns off all such listeners
        // until a task it posts re-enables them on the main thread. A quick double tap therefore
        // runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All 33 listeners call the same method with the clicked view, so onViewClicked
                // must tell them apart by the view's id.
                target.onViewClicked(p0);
            }
        });
        // Fields with no click handling are only looked up and type-checked.
        target.locationTv = Utils.findRequiredViewAsType(source, R.id.locationTv, "field 'locationTv'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
        // content, linMenuBox, topBox and bottomMenu must have the stated container classes in the
        // layout, or the cast fails here.
        target.linMenuBox = Utils.findRequiredViewAsType(source, R.id.linMenuBox, "field 'linMenuBox'", LinearLayout.class);
        target.topBox = Utils.findRequiredViewAsType(source, R.id.topBox, "field 'topBox'", LinearLayout.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottomMenu, "field 'bottomMenu'", RelativeLayout.class);
        // menuToggle is both kept on the fragment and routed to onViewClicked.
        view = Utils.findRequiredView(source, R.id.menuToggle, "field 'menuToggle' and method 'onViewClicked'");
        target.menuToggle = Utils.castView(view, R.id.menuToggle, "field 'menuToggle'", ImageView.class);
        viewMenuToggle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name mSwitch differs from the id img_switch. The description string names the
        // field, so a lookup error points at mSwitch.
        view = Utils.findRequiredView(source, R.id.img_switch, "field 'mSwitch' and method 'onViewClicked'");
        target.mSwitch = Utils.castView(view, R.id.img_switch, "field 'mSwitch'", ImageView.class);
        viewImgSwitch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These six ImageViews are only stored; clicks on them are not handled here.
        target.kuaidi = Utils.findRequiredViewAsType(source, R.id.kuaidi, "field 'kuaidi'", ImageView.class);
        target.liugou = Utils.findRequiredViewAsType(source, R.id.liugou, "field 'liugou'", ImageView.class);
        target.guangjie = Utils.findRequiredViewAsType(source, R.id.guangjie, "field 'guangjie'", ImageView.class);
        target.bike = Utils.findRequiredViewAsType(source, R.id.bike, "field 'bike'", ImageView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", ImageView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", ImageView.class);
        // The four line1 views that follow are each both a field and a click target.
        view = Utils.findRequiredView(source, R.id.line1_billboard, "field 'line1Billboard' and method 'onViewClicked'");
        target.line1Billboard = Utils.castView(view, R.id.line1_billboard, "field 'line1Billboard'", ImageView.class);
        viewLine1Billboard = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line1_gas_station, "field 'line1GasStation' and method 'onViewClicked'");
        target.line1GasStation = Utils.castView(view, R.id.line1_gas_station, "field 'line1GasStation'", ImageView.class);
        viewLine1GasStation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.line1_min_shop, "field 'line1MinShop' and method 'onViewClicked'");
        target.line1MinShop = Utils.castView(view, R.id.line1_min_shop, "field 'line1MinShop'", ImageView.class);
        viewLine1MinShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // line1_huafei keeps its underscore name on the fragment. Its id is separate from
        // rl_huafei, which is bound further down.
        view = Utils.findRequiredView(source, R.id.line1_huafei, "field 'line1_huafei' and method 'onViewClicked'");
        target.line1_huafei = Utils.castView(view, R.id.line1_huafei, "field 'line1_huafei'", ImageView.class);
        viewLine1Huafei = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_shiping is both a field and a click source, while rl_shiping below is click-only, so
        // both ids reach onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_shiping, "field 'mShiPingImageView' and method 'onViewClicked'");
        target.mShiPingImageView = Utils.castView(view, R.id.iv_shiping, "field 'mShiPingImageView'", ImageView.class);
        viewIvShiping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // mScSimple is the last field lookup; every view after it is bound for clicks only.
        target.mScSimple = Utils.findRequiredViewAsType(source, R.id.sc_simple, "field 'mScSimple'", ScrollView.class);
        // Click-only views are not stored on the fragment. The private field is the only
        // reference, and unbind needs it to remove the listener.
        view = Utils.findRequiredView(source, R.id.rl_jiayou, "method 'onViewClicked'");
        viewRlJiayou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rel_gw and rel_jk use a rel_ prefix rather than rl_, which matters when matching ids in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.rel_gw, "method 'onViewClicked'");
        viewRelGw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_shiping, "method 'onViewClicked'");
        viewRlShiping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rel_jk, "method 'onViewClicked'");
        viewRelJk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The menu views from here through menuJiayou are all click-only.
        view = Utils.findRequiredView(source, R.id.menuZhuanqian, "method 'onViewClicked'");
        viewMenuZhuanqian = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuGame, "method 'onViewClicked'");
        viewMenuGame = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuWuYe, "method 'onViewClicked'");
        viewMenuWuYe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menu_zhanbu, rl_zhanbu and iv_zhanbu are three separate ids that all reach the same
        // method.
        view = Utils.findRequiredView(source, R.id.menu_zhanbu, "method 'onViewClicked'");
        viewMenuZhanbu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menu_xiaoshuo and iv_xiaoshuo are likewise separate click sources.
        view = Utils.findRequiredView(source, R.id.menu_xiaoshuo, "method 'onViewClicked'");
        viewMenuXiaoshuo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_waimai, "method 'onViewClicked'");
        viewMenuWaimai = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuShopping, "method 'onViewClicked'");
        viewMenuShopping = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuTuanZhang, "method 'onViewClicked'");
        viewMenuTuanZhang = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // menuDoor is click-only like the other menu views; what a tap does is decided entirely in
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.menuDoor, "method 'onViewClicked'");
        viewMenuDoor = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.menuJiayou, "method 'onViewClicked'");
        viewMenuJiayou = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_meituan and iv_meituan are bound separately. A tap is reported with the id of the
        // view that took it, so onViewClicked must handle both ids.
        view = Utils.findRequiredView(source, R.id.rl_meituan, "method 'onViewClicked'");
        viewRlMeituan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_meituan, "method 'onViewClicked'");
        viewIvMeituan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_zhanbu, "method 'onViewClicked'");
        viewRlZhanbu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zhanbu, "method 'onViewClicked'");
        viewIvZhanbu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The views from rl_dushu through rl_kandy are click-only rows.
        view = Utils.findRequiredView(source, R.id.rl_dushu, "method 'onViewClicked'");
        viewRlDushu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_xiaoshuo, "method 'onViewClicked'");
        viewIvXiaoshuo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_youxi, "method 'onViewClicked'");
        viewRlYouxi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_jianzhi, "method 'onViewClicked'");
        viewRlJianzhi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_huafei is a different id from line1_huafei above, so the two views report different
        // ids.
        view = Utils.findRequiredView(source, R.id.rl_huafei, "method 'onViewClicked'");
        viewRlHuafei = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_kandy, "method 'onViewClicked'");
        viewRlKandy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rl_simple_more is the last required view. If any earlier lookup threw, none of the later
        // listeners were attached.
        view = Utils.findRequiredView(source, R.id.rl_simple_more, "method 'onViewClicked'");
        viewRlSimpleMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases everything the constructor set up, and may run only once per binding.
     */
    @Override
    public void unbind() {
        // Copied to a local first so the field can be cleared before anything else happens.
        HomeCommunityFragment target = this.target;
        // A second call finds null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means the binding stays marked as released even if a later step in
        // this method fails.
        this.target = null;

        // Dropping the 21 fragment fields means the fragment no longer holds the views of this
        // layout.
        target.frameLayout = null;
        target.locationBox = null;
        target.locationTv = null;
        target.content = null;
        target.linMenuBox = null;
        target.topBox = null;
        target.bottomMenu = null;
        target.menuToggle = null;
        target.mSwitch = null;
        target.kuaidi = null;
        target.liugou = null;
        target.guangjie = null;
        target.bike = null;
        target.location = null;
        target.next = null;
        target.line1Billboard = null;
        target.line1GasStation = null;
        target.line1MinShop = null;
        target.line1_huafei = null;
        target.mShiPingImageView = null;
        target.mScSimple = null;

        // Each listener captures the fragment, so removing it breaks the link from the view back
        // to the fragment. The listener must be removed before the field is nulled, since the
        // field is the only way left to reach the view.
        viewLine1Billboard.setOnClickListener(null);
        viewLine1Billboard = null;
        viewLine1MinShop.setOnClickListener(null);
        viewLine1MinShop = null;
        viewImgSwitch.setOnClickListener(null);
        viewImgSwitch = null;
        viewLine1GasStation.setOnClickListener(null);
        viewLine1GasStation = null;
        viewLine1Huafei.setOnClickListener(null);
        viewLine1Huafei = null;
        viewLocationBox.setOnClickListener(null);
        viewLocationBox = null;
        viewRlJiayou.setOnClickListener(null);
        viewRlJiayou = null;
        viewRelGw.setOnClickListener(null);
        viewRelGw = null;
        viewRlShiping.setOnClickListener(null);
        viewRlShiping = null;
        viewRelJk.setOnClickListener(null);
        viewRelJk = null;
        // The order of detaching does not matter; each view is handled on its own.
        viewMenuToggle.setOnClickListener(null);
        viewMenuToggle = null;
        viewMenuZhuanqian.setOnClickListener(null);
        viewMenuZhuanqian = null;
        viewMenuGame.setOnClickListener(null);
        viewMenuGame = null;
        viewMenuWuYe.setOnClickListener(null);
        viewMenuWuYe = null;
        viewMenuZhanbu.setOnClickListener(null);
        viewMenuZhanbu = null;
        viewMenuXiaoshuo.setOnClickListener(null);
        viewMenuXiaoshuo = null;
        viewMenuWaimai.setOnClickListener(null);
        viewMenuWaimai = null;
        viewMenuShopping.setOnClickListener(null);
        viewMenuShopping = null;
        viewMenuTuanZhang.setOnClickListener(null);
        viewMenuTuanZhang = null;
        viewMenuDoor.setOnClickListener(null);
        viewMenuDoor = null;
        viewMenuJiayou.setOnClickListener(null);
        viewMenuJiayou = null;
        viewRlMeituan.setOnClickListener(null);
        viewRlMeituan = null;
        viewIvMeituan.setOnClickListener(null);
        viewIvMeituan = null;
        viewRlZhanbu.setOnClickListener(null);
        viewRlZhanbu = null;
        viewIvZhanbu.setOnClickListener(null);
        viewIvZhanbu = null;
        // viewIvShiping is the same view as mShiPingImageView, which was already nulled above. The
        // listener is still reachable through this private field.
        viewIvShiping.setOnClickListener(null);
        viewIvShiping = null;
        viewRlDushu.setOnClickListener(null);
        viewRlDushu = null;
        viewIvXiaoshuo.setOnClickListener(null);
        viewIvXiaoshuo = null;
        viewRlYouxi.setOnClickListener(null);
        viewRlYouxi = null;
        viewRlJianzhi.setOnClickListener(null);
        viewRlJianzhi = null;
        viewRlHuafei.setOnClickListener(null);
        viewRlHuafei = null;
        viewRlKandy.setOnClickListener(null);
        viewRlKandy = null;
        // After this the binding holds no views and no fragment, and all of the fragment's bound
        // fields are null.
        viewRlSimpleMore.setOnClickListener(null);
        viewRlSimpleMore = null;
    }
}
