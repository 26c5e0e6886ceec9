/*
 * ButterKnife binder for AddLockActivity. The constructor looks up each required view in the
 * source view, assigns it to the activity's fields, and wires the three buttons to onViewClicked
 * through debouncing listeners. unbind reverses all of this and may run only once.
 */
package com.selvanor.youkuang.ui.activitys.key;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class AddLockActivity_ViewBinding implements Unbinder {
  private AddLockActivity target;

  private View btnInputView;
  private View btnQrCodeView;
  private View btnFinishView;

  public AddLockActivity_ViewBinding(AddLockActivity target) {
    // With no source given, views are searched under the activity's decor view, which holds its
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  public AddLockActivity_ViewBinding(final AddLockActivity target, View source) {
    this.target = target;

    // findRequiredView throws if an id is missing from the layout, so a layout change surfaces
    // here at bind time.
    target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.imgBackGround, "field 'imgBackGround'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnInput, "field 'btnInput' and method 'onViewClicked'");
    target.btnInput = Utils.castView(view, R.id.btnInput, "field 'btnInput'", Button.class);
    // The view reference is kept apart from the activity field so unbind can still clear its
    // listener after the field is nulled.
    btnInputView = view;
    // The debouncing listener drops clicks that arrive too close together, which keeps a double
    // tap from opening two dialogs or two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnQrCode, "field 'btnQrCode' and method 'onViewClicked'");
    target.btnQrCode = Utils.castView(view, R.id.btnQrCode, "field 'btnQrCode'", Button.class);
    btnQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFinish, "field 'btnFinish' and method 'onViewClicked'");
    target.btnFinish = Utils.castView(view, R.id.btnFinish, "field 'btnFinish'", Button.class);
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AddLockActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackGround = null;
    target.btnInput = null;
    target.btnQrCode = null;
    target.btnFinish = null;

    // Clearing the listeners lets the views stop holding the activity through the anonymous
    // classes.
    btnInputView.setOnClickListener(null);
    btnInputView = null;
    btnQrCodeView.setOnClickListener(null);
    btnQrCodeView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
