/*
 * Connects ActivationCodeListAct's annotated fields to views in its layout and sends clicks on
 * zfbBox, wxBox and payBut to onViewClicked through debouncing listeners. The one-argument
 * constructor searches the activity's decor view. unbind nulls the target's fields and removes the
 * listeners. It works only once, because a second call finds target null and throws.
 */
package com.selvanor.youkuang.ui.activitys.activation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class ActivationCodeListAct_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; that null is the sign that the bindings are already cleared.
   */
  private ActivationCodeListAct target;

  /**
   * These clickable views are kept so unbind can detach their listeners after the target's fields
   * are nulled.
   */
  private View zfbBoxView;
  private View wxBoxView;
  private View payButView;

  public ActivationCodeListAct_ViewBinding(ActivationCodeListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivationCodeListAct_ViewBinding(final ActivationCodeListAct target, View source) {
    this.target = target;

    View view;
    // The "Required" lookups throw if the id is absent from the source view, and the message names
    // the field that failed.
    target.cardType = Utils.findRequiredViewAsType(source, R.id.cardType, "field 'cardType'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // Each clickable view is looked up once, then cast into its field, stored for unbind, and
    // given a listener that passes the clicked view to onViewClicked.
    view = Utils.findRequiredView(source, R.id.zfbBox, "field 'zfbBox' and method 'onViewClicked'");
    target.zfbBox = Utils.castView(view, R.id.zfbBox, "field 'zfbBox'", RelativeLayout.class);
    zfbBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.zfbIv = Utils.findRequiredViewAsType(source, R.id.zfbIv, "field 'zfbIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.wxBox, "field 'wxBox' and method 'onViewClicked'");
    target.wxBox = Utils.castView(view, R.id.wxBox, "field 'wxBox'", RelativeLayout.class);
    wxBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.wxIv = Utils.findRequiredViewAsType(source, R.id.wxIv, "field 'wxIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.payBut, "field 'payBut' and method 'onViewClicked'");
    target.payBut = Utils.castView(view, R.id.payBut, "field 'payBut'", Button.class);
    payButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivationCodeListAct target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardType = null;
    target.money = null;
    target.zfbBox = null;
    target.zfbIv = null;
    target.wxBox = null;
    target.wxIv = null;
    target.payBut = null;

    zfbBoxView.setOnClickListener(null);
    zfbBoxView = null;
    wxBoxView.setOnClickListener(null);
    wxBoxView = null;
    payButView.setOnClickListener(null);
    payButView = null;
  }
}
