/*
 * Connects the MessageFragment layout's views to the fragment's fields and routes clicks on four
 * of them to onViewClicked. The constructor assigns all eleven fields and keeps the four clickable
 * views here. unbind reverses both and may be called only once.
 */
package com.selvanor.youkuang.ui.activitys.home.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selvanor.youkuang.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  /**
   * Held only so unbind can detach the listeners on the sign button, the points row, the message
   * row and the sign row.
   */
  private View btSingOnClick;

  private View relJifenClick;

  private View relMessageClick;

  private View linSignClick;

  /**
   * Each id must exist in source or Utils throws, naming the field from the description string;
   * the badges are bound as plain View, so any view type works for those ids.
   */
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // An id with both a field and a click is found once, cast to the field type, then given a
    // listener that hands the clicked view to onViewClicked, which tells the views apart by id.
    view = Utils.findRequiredView(source, R.id.bt_sing_on, "field 'btSingOn' and method 'onViewClicked'");
    target.btSingOn = Utils.castView(view, R.id.bt_sing_on, "field 'btSingOn'", Button.class);
    btSingOnClick = view;
    // The debouncing listener drops further clicks until the current one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJifenDec = Utils.findRequiredViewAsType(source, R.id.tv_jifen_dec, "field 'tvJifenDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_jifen, "field 'relJifen' and method 'onViewClicked'");
    target.relJifen = Utils.castView(view, R.id.rel_jifen, "field 'relJifen'", RelativeLayout.class);
    relJifenClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMessageDec = Utils.findRequiredViewAsType(source, R.id.tv_message_dec, "field 'tvMessageDec'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_message, "field 'relMessage' and method 'onViewClicked'");
    target.relMessage = Utils.castView(view, R.id.rel_message, "field 'relMessage'", RelativeLayout.class);
    relMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivSingBadge = Utils.findRequiredView(source, R.id.iv_sing_badge, "field 'ivSingBadge'");
    target.ivJifenBadge = Utils.findRequiredView(source, R.id.iv_jifen_badge, "field 'ivJifenBadge'");
    target.ivSystemBadgeBadge = Utils.findRequiredView(source, R.id.iv_system_message_badge, "field 'ivSystemBadgeBadge'");
    target.tvSignInfo = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'tvSignInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lin_sign, "field 'linSign' and method 'onViewClicked'");
    target.linSign = Utils.castView(view, R.id.lin_sign, "field 'linSign'", LinearLayout.class);
    linSignClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a second unbind throw instead of running again.
    this.target = null;

    // Drops every view reference so the fragment does not hold its old layout.
    target.refreshLayout = null;
    target.btSingOn = null;
    target.tvJifenDec = null;
    target.relJifen = null;
    target.tvMessageDec = null;
    target.relMessage = null;
    target.ivSingBadge = null;
    target.ivJifenBadge = null;
    target.ivSystemBadgeBadge = null;
    target.tvSignInfo = null;
    target.linSign = null;

    // Removes the click listeners, which capture the fragment, from the four stored views.
    btSingOnClick.setOnClickListener(null);
    btSingOnClick = null;
    relJifenClick.setOnClickListener(null);
    relJifenClick = null;
    relMessageClick.setOnClickListener(null);
    relMessageClick = null;
    linSignClick.setOnClickListener(null);
    linSignClick = null;
  }
}
