/*
 * Connects IntegralInfoFragment's annotated fields to views in its inflated layout and sends
 * sign-in button clicks to onViewClicked. unbind clears those fields and the click listener again.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class IntegralInfoFragment_ViewBinding implements Unbinder {
  private IntegralInfoFragment target;

  /**
   * Holds the button so that unbind can remove its click listener.
   */
  private View view7f090124;

  public IntegralInfoFragment_ViewBinding(final IntegralInfoFragment target, View source) {
    this.target = target;

    View view;
    // findRequired calls throw if the id is missing from the layout, and the quoted field
    // description appears in the error.
    target.tvJifenInfo = Utils.findRequiredViewAsType(source, R.id.tv_jifen_info, "field 'tvJifenInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_sign_in, "field 'btSignIn' and method 'onViewClicked'");
    target.btSignIn = Utils.castView(view, R.id.bt_sign_in, "field 'btSignIn'", Button.class);
    view7f090124 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlBannerAd = Utils.findRequiredViewAsType(source, R.id.rl_banner_ad, "field 'rlBannerAd'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    IntegralInfoFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJifenInfo = null;
    target.btSignIn = null;
    target.rlBannerAd = null;

    view7f090124.setOnClickListener(null);
    view7f090124 = null;
  }
}
