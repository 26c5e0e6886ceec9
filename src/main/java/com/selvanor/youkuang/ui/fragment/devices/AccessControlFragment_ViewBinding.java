/*
 * Connects the access-control fragment's views to its fields and routes taps on ten of its views
 * to its single `onViewClicked` handler. The constructor looks up every view under the given root,
 * assigns the typed ones to the fragment's fields, and keeps a reference to each clickable view.
 * `unbind` later clears the fragment's fields and removes those listeners. The fragment shares
 * state only through the fields written here. `unbind` may run once per binding, after the
 * constructor has finished.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

/**
 * Implements ButterKnife's `Unbinder`, so the owner holds this object after binding and calls
 * `unbind` when the fragment's views go away.
 */
public class AccessControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by `unbind`; null here is the marker that the bindings were
   * already cleared.
   */
  private AccessControlFragment target;

  /**
   * Each of these view fields holds one view that got a click listener, so `unbind` can detach
   * that listener even when the fragment has no field for the view.
   */
  private View view2131299110;

  private View view2131299039;

  private View view2131299136;

  private View view2131299138;

  private View view2131299132;

  private View view2131299105;

  private View view2131299137;

  private View view2131299139;

  private View view2131299134;

  private View view2131296698;

  /**
   * Every lookup is a required one: if any id is missing from `source`, ButterKnife throws and
   * names the field or method in the description string.
   */
  public AccessControlFragment_ViewBinding(final AccessControlFragment target, View source) {
    this.target = target;

    View view;
    target.mCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_name_community, "field 'mCommunityName'", TextView.class);
    // This view is both stored in a field and wired for clicks, so it is found once as a plain
    // `View` and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_choice_community, "field 'mCommunityChoice' and method 'onViewClicked'");
    target.mCommunityChoice = Utils.castView(view, R.id.tv_choice_community, "field 'mCommunityChoice'", TextView.class);
    view2131299110 = view;
    // ButterKnife's debouncing listener ignores a further tap while one is still being handled,
    // and every tap lands in the same fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed on, so `onViewClicked` must tell the ten sources apart by the
        // view itself.
        target.onViewClicked(clicked);
      }
    });
    target.emptyBox = Utils.findRequiredViewAsType(source, R.id.emptyBox, "field 'emptyBox'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ScrollView.class);
    target.doorAppLin = Utils.findRequiredViewAsType(source, R.id.doorAppLin, "field 'doorAppLin'", LinearLayout.class);
    target.serviceLin = Utils.findRequiredViewAsType(source, R.id.serviceLin, "field 'serviceLin'", LinearLayout.class);
    target.normalUserLin = Utils.findRequiredViewAsType(source, R.id.normalUserLin, "field 'normalUserLin'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRoomCard, "field 'tvRoomCard' and method 'onViewClicked'");
    target.tvRoomCard = Utils.castView(view, R.id.tvRoomCard, "field 'tvRoomCard'", TextView.class);
    view2131299039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.curCommunityLin = Utils.findRequiredViewAsType(source, R.id.curCommunityLin, "field 'curCommunityLin'", LinearLayout.class);
    // From here on the views have no fragment field; they are only kept locally so their listeners
    // can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_device_person, "method 'onViewClicked'");
    view2131299136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_share, "method 'onViewClicked'");
    view2131299138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_call, "method 'onViewClicked'");
    view2131299132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bulletin, "method 'onViewClicked'");
    view2131299105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_repair, "method 'onViewClicked'");
    view2131299137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_suggestion, "method 'onViewClicked'");
    view2131299139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_life, "method 'onViewClicked'");
    view2131299134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view2131296698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared before any work, so a second call hits the null
    // check and throws instead of running twice.
    AccessControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields drops its references to the old view tree, so later code
    // in the fragment must null-check them after unbinding.
    target.mCommunityName = null;
    target.mCommunityChoice = null;
    target.emptyBox = null;
    target.content = null;
    target.doorAppLin = null;
    target.serviceLin = null;
    target.normalUserLin = null;
    target.tvRoomCard = null;
    target.curCommunityLin = null;

    // Listeners are detached before the references are dropped, so the views no longer point back
    // into the fragment through the anonymous listeners.
    view2131299110.setOnClickListener(null);
    view2131299110 = null;
    view2131299039.setOnClickListener(null);
    view2131299039 = null;
    view2131299136.setOnClickListener(null);
    view2131299136 = null;
    view2131299138.setOnClickListener(null);
    view2131299138 = null;
    view2131299132.setOnClickListener(null);
    view2131299132 = null;
    view2131299105.setOnClickListener(null);
    view2131299105 = null;
    view2131299137.setOnClickListener(null);
    view2131299137 = null;
    view2131299139.setOnClickListener(null);
    view2131299139 = null;
    view2131299134.setOnClickListener(null);
    view2131299134 = null;
    view2131296698.setOnClickListener(null);
    view2131296698 = null;
  }
}
