/*
 * Connects ProblemAct's annotated fields to the views of its layout by id, and routes clicks on
 * the submit button to onViewClicked. unbind() reverses this, clearing the fields and the click
 * listener so the activity's views are no longer held.
 */
package com.selvanor.youkuang.ui.activitys.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class ProblemAct_ViewBinding implements Unbinder {
  private ProblemAct target;

  private View btnUpdateView;

  public ProblemAct_ViewBinding(ProblemAct target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ProblemAct_ViewBinding(final ProblemAct target, View source) {
    this.target = target;

    View view;
    target.etSuggest = Utils.findRequiredViewAsType(source, R.id.etSuggest, "field 'etSuggest'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'etMobile'", EditText.class);
    target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.gridPhoto, "field 'gridPhoto'", GridView.class);
    // One lookup supplies both the btnUpdate field and the view that receives the click handler,
    // which is kept so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'onViewClicked'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    btnUpdateView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive before the current one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ProblemAct target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSuggest = null;
    target.etMobile = null;
    target.gridPhoto = null;
    target.btnUpdate = null;

    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}
