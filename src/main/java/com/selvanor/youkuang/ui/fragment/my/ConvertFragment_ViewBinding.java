/*
 * Connects ConvertFragment's annotated fields to views in the inflated layout and routes clicks on
 * five views to its onViewClicked. The constructor looks each view up by id, casts it to the
 * field's type and assigns it into the fragment. It keeps the five clickable views so that unbind
 * can detach their listeners. unbind must be called only once: it nulls the fragment's view fields
 * and throws on a second call.
 */
package com.selvanor.youkuang.ui.fragment.my;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class ConvertFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; it is set to null by unbind, and that null is how a repeated unbind is
   * detected.
   */
  private ConvertFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners after the fragment's fields are
   * cleared.
   */
  private View btJifenDhView;
  private View btLengliangDhView;
  private View btQuanDhView;
  private View btConvertPostView;
  private View rlBannerAdView;

  public ConvertFragment_ViewBinding(final ConvertFragment target, View source) {
    this.target = target;

    // The quoted description appears in the exception thrown when the id is missing from the
    // layout or the view has another type.
    target.tvJifen = Utils.findRequiredViewAsType(source, R.id.tv_jifen, "field 'tvJifen'", TextView.class);
    target.tvLengliang = Utils.findRequiredViewAsType(source, R.id.tv_lengliang, "field 'tvLengliang'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_jifen_dh, "field 'btJifenDh' and method 'onViewClicked'");
    target.btJifenDh = Utils.castView(view, R.id.bt_jifen_dh, "field 'btJifenDh'", Button.class);
    btJifenDhView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_lengliang_dh, "field 'btLengliangDh' and method 'onViewClicked'");
    target.btLengliangDh = Utils.castView(view, R.id.bt_lengliang_dh, "field 'btLengliangDh'", Button.class);
    btLengliangDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_quan_dh, "field 'btQuanDh' and method 'onViewClicked'");
    target.btQuanDh = Utils.castView(view, R.id.bt_quan_dh, "field 'btQuanDh'", Button.class);
    btQuanDhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvJifenshuoming = Utils.findRequiredViewAsType(source, R.id.tv_jifenshuoming, "field 'tvJifenshuoming'", TextView.class);
    target.etJifenNum = Utils.findRequiredViewAsType(source, R.id.et_jifen_Num, "field 'etJifenNum'", SuperTextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", SuperTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_convert_post, "field 'btConvertPost' and method 'onViewClicked'");
    target.btConvertPost = Utils.castView(view, R.id.bt_convert_post, "field 'btConvertPost'", Button.class);
    btConvertPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The banner container also gets a click listener, although onViewClicked has no case for it.
    view = Utils.findRequiredView(source, R.id.rl_banner_ad, "field 'rlBannerAd' and method 'onViewClicked'");
    target.rlBannerAd = Utils.castView(view, R.id.rl_banner_ad, "field 'rlBannerAd'", RelativeLayout.class);
    rlBannerAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws IllegalStateException if called twice, then clears every bound field and listener so
   * the fragment no longer holds the views.
   */
  @Override
  public void unbind() {
    ConvertFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJifen = null;
    target.tvLengliang = null;
    target.btJifenDh = null;
    target.btLengliangDh = null;
    target.btQuanDh = null;
    target.tvJifenshuoming = null;
    target.etJifenNum = null;
    target.etMoney = null;
    target.btConvertPost = null;
    target.rlBannerAd = null;

    btJifenDhView.setOnClickListener(null);
    btJifenDhView = null;
    btLengliangDhView.setOnClickListener(null);
    btLengliangDhView = null;
    btQuanDhView.setOnClickListener(null);
    btQuanDhView = null;
    btConvertPostView.setOnClickListener(null);
    btConvertPostView = null;
    rlBannerAdView.setOnClickListener(null);
    rlBannerAdView = null;
  }
}
