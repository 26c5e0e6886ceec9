/*
 * Assigns WeChatBindAct's view fields from the layout and sends clicks on the bind and get-code
 * buttons to onViewClicked. unbind reverses both steps and can run only once.
 */
package com.selvanor.youkuang.ui.activitys.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class WeChatBindAct_ViewBinding implements Unbinder {
  private WeChatBindAct target;

  private View btnLoginView;
  private View getCodeView;

  public WeChatBindAct_ViewBinding(WeChatBindAct target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public WeChatBindAct_ViewBinding(final WeChatBindAct target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeat clicks, so one burst of taps reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", Button.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
  }

  @Override
  public void unbind() {
    WeChatBindAct target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.getCode = null;
    target.text2 = null;

    // Removes the click listeners so that the buttons no longer reference this binding or the
    // activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
  }
}
