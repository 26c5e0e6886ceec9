/*
 * Connects the views of a HomeVipFragment layout to the fragment and routes their clicks to it.
 * The constructor looks up each view by id in the given root and writes four of them into the
 * fragment's fields. It gives twelve of them a click listener that passes the clicked view to
 * target.onViewClicked. Each clicked view is also kept in a field of this object so that unbind
 * can later detach its listener. unbind may run only once after the constructor, and it drops
 * every reference taken here.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class HomeVipFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private HomeVipFragment target;

  /**
   * Views kept only so their click listeners can be removed in unbind; there is one such field for
   * each view given a listener in the constructor.
   */
  private View rlYouxiClick;

  private View rlJianzhiClick;

  private View linPayPartnerClick;

  private View rlXinshouClick;

  private View rlFuliClick;

  private View linGoods1Click;

  private View rlTijianClick;

  private View rlKandyClick;

  private View ivMyContactClick;

  private View relXjqClick;

  private View rlJifengClick;

  private View linTixiaochaClick;

  /**
   * Every lookup is required: Utils.findRequiredView throws when the id is absent from source, and
   * the quoted string names the field or method in that error, so the layout must contain all
   * thirteen ids.
   */
  public HomeVipFragment_ViewBinding(final HomeVipFragment target, View source) {
    this.target = target;

    target.tvPayTitle = Utils.findRequiredViewAsType(source, R.id.tv_pay_title, "field 'tvPayTitle'", TextView.class);
    // view is reused for each clickable id: it is found as a plain View, cast to the field type
    // where the fragment keeps it, then stored here and given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_youxi, "field 'mRlyouxi' and method 'onViewClicked'");
    target.mRlyouxi = Utils.castView(view, R.id.rl_youxi, "field 'mRlyouxi'", RelativeLayout.class);
    rlYouxiClick = view;
    // The debouncing listener drops further clicks on bound views until the current one has been
    // dispatched, so one tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jianzhi, "field 'mRljianzhi' and method 'onViewClicked'");
    target.mRljianzhi = Utils.castView(view, R.id.rl_jianzhi, "field 'mRljianzhi'", RelativeLayout.class);
    rlJianzhiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_payPartner, "field 'linPayPartner' and method 'onViewClicked'");
    target.linPayPartner = Utils.castView(view, R.id.lin_payPartner, "field 'linPayPartner'", LinearLayout.class);
    linPayPartnerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on the views are only wired for clicks; the fragment keeps no field for them, so
    // unbind has nothing to clear on the target for these.
    view = Utils.findRequiredView(source, R.id.rl_xinshou, "method 'onViewClicked'");
    rlXinshouClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fuli, "method 'onViewClicked'");
    rlFuliClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_goods_1, "method 'onViewClicked'");
    linGoods1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tijian, "method 'onViewClicked'");
    rlTijianClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kandy, "method 'onViewClicked'");
    rlKandyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_my_contact, "method 'onViewClicked'");
    ivMyContactClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_xjq, "method 'onViewClicked'");
    relXjqClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jifeng, "method 'onViewClicked'");
    rlJifengClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_tixiaocha, "method 'onViewClicked'");
    linTixiaochaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a repeated unbind fail fast
    // with IllegalStateException rather than touching the views twice.
    HomeVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it no longer holds the old view tree after unbinding.
    target.tvPayTitle = null;
    target.mRlyouxi = null;
    target.mRljianzhi = null;
    target.linPayPartner = null;

    // Removing each listener also drops the anonymous listener's captured reference to the
    // fragment.
    rlYouxiClick.setOnClickListener(null);
    rlYouxiClick = null;
    rlJianzhiClick.setOnClickListener(null);
    rlJianzhiClick = null;
    linPayPartnerClick.setOnClickListener(null);
    linPayPartnerClick = null;
    rlXinshouClick.setOnClickListener(null);
    rlXinshouClick = null;
    rlFuliClick.setOnClickListener(null);
    rlFuliClick = null;
    linGoods1Click.setOnClickListener(null);
    linGoods1Click = null;
    rlTijianClick.setOnClickListener(null);
    rlTijianClick = null;
    rlKandyClick.setOnClickListener(null);
    rlKandyClick = null;
    ivMyContactClick.setOnClickListener(null);
    ivMyContactClick = null;
    relXjqClick.setOnClickListener(null);
    relXjqClick = null;
    rlJifengClick.setOnClickListener(null);
    rlJifengClick = null;
    linTixiaochaClick.setOnClickListener(null);
    linTixiaochaClick = null;
  }
}
