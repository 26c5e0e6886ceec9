/*
 * Binds the fragment's view fields to the views in its inflated layout and releases them again.
 * The constructor finds each id in the source view, casts the view to the field's type and stores
 * it on the target. unbind nulls every field and the target reference, so each binding can be
 * released only once.
 */
package com.selvanor.youkuang.pay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class OrderPayResultFragment_ViewBinding implements Unbinder {
  private OrderPayResultFragment target;

  public OrderPayResultFragment_ViewBinding(OrderPayResultFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing from the layout or has a different view
    // type, and names the field in its message, so the layout must contain all twelve ids.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_pay_result = Utils.findRequiredViewAsType(source, R.id.tv_pay_result, "field 'tv_pay_result'", TextView.class);
    target.payRemark = Utils.findRequiredViewAsType(source, R.id.payRemark, "field 'payRemark'", TextView.class);
    target.jsPayTitle = Utils.findRequiredViewAsType(source, R.id.jsPayTitle, "field 'jsPayTitle'", TextView.class);
    target.jsPayRemark = Utils.findRequiredViewAsType(source, R.id.jsPayRemark, "field 'jsPayRemark'", TextView.class);
    target.jsQueryInfo = Utils.findRequiredViewAsType(source, R.id.jsQueryInfo, "field 'jsQueryInfo'", TextView.class);
    target.jsContent = Utils.findRequiredViewAsType(source, R.id.jsContent, "field 'jsContent'", RelativeLayout.class);
    target.jsQuery = Utils.findRequiredViewAsType(source, R.id.jsQuery, "field 'jsQuery'", TextView.class);
    target.jsPayBox = Utils.findRequiredViewAsType(source, R.id.jsPayBox, "field 'jsPayBox'", RelativeLayout.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", RelativeLayout.class);
    target.mRlBannerAd = Utils.findRequiredViewAsType(source, R.id.rl_banner_ad, "field 'mRlBannerAd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderPayResultFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are cleared the fragment no longer holds its views, so it must not use
    // them after unbind.
    target.tv_title = null;
    target.iv_logo = null;
    target.tv_pay_result = null;
    target.payRemark = null;
    target.jsPayTitle = null;
    target.jsPayRemark = null;
    target.jsQueryInfo = null;
    target.jsContent = null;
    target.jsQuery = null;
    target.jsPayBox = null;
    target.box = null;
    target.mRlBannerAd = null;
  }
}
