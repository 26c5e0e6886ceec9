/*
 * Connects WithdrawalFragment's annotated fields to views in its layout and sends clicks on the
 * two account-info rows and the confirm button to onViewClicked. The constructor finds each view
 * by id, casts it to the field's type and assigns it. It keeps the three clickable views so unbind
 * can detach their listeners. unbind is valid once only: it clears the fragment's fields and
 * throws if called again.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class WithdrawalFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private WithdrawalFragment target;

  /**
   * Only the views given click listeners are kept, so unbind can remove those listeners.
   */
  private View superWeiPayInfoView;
  private View superAilPayInfoView;
  private View btConfirmView;

  public WithdrawalFragment_ViewBinding(final WithdrawalFragment target, View source) {
    this.target = target;

    // The quoted description is used in the exception when the id is absent or the view has
    // another type.
    target.etMoneyValue = Utils.findRequiredViewAsType(source, R.id.et_money_value, "field 'etMoneyValue'", EditText.class);
    target.tvMoneyValue = Utils.findRequiredViewAsType(source, R.id.tv_money_value, "field 'tvMoneyValue'", TextView.class);
    // Bound as a plain field without a click listener, unlike the two info rows below.
    target.superCbAilPay = Utils.findRequiredViewAsType(source, R.id.super_cb_ail_pay, "field 'superCbAilPay'", SuperTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.super_wei_pay_info, "field 'superWeiPayInfo' and method 'onViewClicked'");
    target.superWeiPayInfo = Utils.castView(view, R.id.super_wei_pay_info, "field 'superWeiPayInfo'", SuperTextView.class);
    superWeiPayInfoView = view;
    // Debounced listener that drops rapid repeat clicks and passes the view on; onViewClicked
    // tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_ail_pay_info, "field 'superAilPayInfo' and method 'onViewClicked'");
    target.superAilPayInfo = Utils.castView(view, R.id.super_ail_pay_info, "field 'superAilPayInfo'", SuperTextView.class);
    superAilPayInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.superWeiPay = Utils.findRequiredViewAsType(source, R.id.super_wei_pay, "field 'superWeiPay'", SuperTextView.class);
    target.stvName = Utils.findRequiredViewAsType(source, R.id.stv_name, "field 'stvName'", SuperTextView.class);
    target.stvAilPayNumber = Utils.findRequiredViewAsType(source, R.id.stv_ail_pay_number, "field 'stvAilPayNumber'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner container here is only bound, not clickable.
    target.mRlBannerAd = Utils.findRequiredViewAsType(source, R.id.rl_banner_ad, "field 'mRlBannerAd'", RelativeLayout.class);
  }

  /**
   * Throws IllegalStateException on a second call, then nulls all ten fields and detaches the
   * three listeners.
   */
  @Override
  public void unbind() {
    WithdrawalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMoneyValue = null;
    target.tvMoneyValue = null;
    target.superCbAilPay = null;
    target.superWeiPayInfo = null;
    target.superAilPayInfo = null;
    target.superWeiPay = null;
    target.stvName = null;
    target.stvAilPayNumber = null;
    target.btConfirm = null;
    target.mRlBannerAd = null;

    superWeiPayInfoView.setOnClickListener(null);
    superWeiPayInfoView = null;
    superAilPayInfoView.setOnClickListener(null);
    superAilPayInfoView = null;
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
