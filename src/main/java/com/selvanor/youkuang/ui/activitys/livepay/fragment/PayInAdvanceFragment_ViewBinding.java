/*
 * Binds the fragment's layout views to its fields and routes clicks on four of them to its
 * onViewClicked method. The constructor must run after the layout is inflated: it looks up every
 * view in source, assigns it to the target's field and attaches a click listener where needed. The
 * four listener-bearing views are also kept in this object's own fields, because unbind must later
 * reach them to remove their listeners after it has cleared the target's fields. unbind may run
 * once only.
 */
package com.selvanor.youkuang.ui.activitys.livepay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class PayInAdvanceFragment_ViewBinding implements Unbinder {
  private PayInAdvanceFragment target;

  /**
   * Kept only so unbind can detach this view's click listener; the same holds for the three View
   * fields below.
   */
  private View view7f0908f9;

  private View view7f0901fc;

  private View view7f090905;

  private View view7f0901ba;

  public PayInAdvanceFragment_ViewBinding(final PayInAdvanceFragment target, View source) {
    this.target = target;

    target.roomNo = Utils.findRequiredViewAsType(source, R.id.roomNo, "field 'roomNo'", TextView.class);
    View view;
    // findRequiredView fails if the id is absent from source, and the description string is what
    // that failure message shows.
    view = Utils.findRequiredView(source, R.id.selectRoom, "field 'selectRoom' and method 'onViewClicked'");
    target.selectRoom = Utils.castView(view, R.id.selectRoom, "field 'selectRoom'", TextView.class);
    view7f0908f9 = view;
    // All four click listeners call the same onViewClicked, so the fragment must tell the views
    // apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dianfei, "field 'dianfei' and method 'onViewClicked'");
    target.dianfei = Utils.castView(view, R.id.dianfei, "field 'dianfei'", TextView.class);
    view7f0901fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shuifei, "field 'shuifei' and method 'onViewClicked'");
    target.shuifei = Utils.castView(view, R.id.shuifei, "field 'shuifei'", TextView.class);
    view7f090905 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The money, gridView and box views get no listener, so they need no retained View field.
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", Button.class);
    view7f0901ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.box = Utils.findRequiredViewAsType(source, R.id.box, "field 'box'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PayInAdvanceFragment target = this.target;
    // Clearing this.target first makes a second unbind call fail here rather than null the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomNo = null;
    target.selectRoom = null;
    target.dianfei = null;
    target.shuifei = null;
    target.money = null;
    target.confirm = null;
    target.gridView = null;
    target.box = null;

    // Removing the listeners stops a late click from calling onViewClicked on a fragment whose
    // fields are already null.
    view7f0908f9.setOnClickListener(null);
    view7f0908f9 = null;
    view7f0901fc.setOnClickListener(null);
    view7f0901fc = null;
    view7f090905.setOnClickListener(null);
    view7f090905 = null;
    view7f0901ba.setOnClickListener(null);
    view7f0901ba = null;
  }
}
