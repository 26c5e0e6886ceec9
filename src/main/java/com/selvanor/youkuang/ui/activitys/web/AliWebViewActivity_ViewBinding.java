/*
 * Binding class for AliWebViewActivity in ButterKnife's generated form: it finds ali_web in the
 * view tree and assigns it, and unbind clears it again. The one-argument constructor searches from
 * the window's decor view.
 */
package com.selvanor.youkuang.ui.activitys.web;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class AliWebViewActivity_ViewBinding implements Unbinder {
  private AliWebViewActivity target;

  public AliWebViewActivity_ViewBinding(AliWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AliWebViewActivity_ViewBinding(AliWebViewActivity target, View source) {
    this.target = target;

    // Throws if no view with this id exists or it is not a WebView, so the layout must contain it.
    target.ali_web = Utils.findRequiredViewAsType(source, R.id.ali_web, "field 'ali_web'", WebView.class);
  }

  @Override
  public void unbind() {
    AliWebViewActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ali_web = null;
  }
}
