/*
 * Binds MemberListFragment's view fields from the inflated layout and sends taps on the community
 * name and the add button to onViewClicked; unbind clears the fields and removes those listeners
 * again. Only the two clickable views are kept in fields, because they are the only ones that need
 * their listeners removed.
 */
package com.selvanor.youkuang.ui.fragment.member;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class MemberListFragment_ViewBinding implements Unbinder {
  private MemberListFragment target;

  private View tvNameCommunityView;

  private View btAddMemberView;

  /**
   * Each findRequired call throws when the view with the given id is missing or has a different
   * type, and the description names the field in the message.
   */
  public MemberListFragment_ViewBinding(MemberListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_name_community, "field 'tv_name_community' and method 'onViewClicked'");
    target.tv_name_community = Utils.castView(view, R.id.tv_name_community, "field 'tv_name_community'", TextView.class);
    tvNameCommunityView = view;
    // Taps pass through ButterKnife's debouncing listener before reaching onViewClicked, which
    // then adds the SingleClick filtering.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_choice_community = Utils.findRequiredViewAsType(source, R.id.tv_choice_community, "field 'tv_choice_community'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.lay_running = Utils.findRequiredViewAsType(source, R.id.lay_running, "field 'lay_running'", RelativeLayout.class);
    target.ivRunning = Utils.findRequiredViewAsType(source, R.id.iv_running, "field 'ivRunning'", ImageView.class);
    target.tvRunning = Utils.findRequiredViewAsType(source, R.id.tv_running, "field 'tvRunning'", TextView.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_add_member, "field 'bt_add_member' and method 'onViewClicked'");
    target.bt_add_member = Utils.castView(view, R.id.bt_add_member, "field 'bt_add_member'", Button.class);
    btAddMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberListFragment target = this.target;
    // A second unbind fails here, because the target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so even a partly failed unbind cannot be repeated.
    this.target = null;

    target.tv_name_community = null;
    target.tv_choice_community = null;
    target.recyclerView = null;
    target.lay_running = null;
    target.ivRunning = null;
    target.tvRunning = null;
    target.ivEmpty = null;
    target.tvEmpty = null;
    target.bt_add_member = null;

    // Removing the listeners drops their references to the target, so the views no longer call
    // back into the fragment.
    tvNameCommunityView.setOnClickListener(null);
    tvNameCommunityView = null;
    btAddMemberView.setOnClickListener(null);
    btAddMemberView = null;
  }
}
