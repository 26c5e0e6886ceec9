/*
 * Assigns the face-detail fragment's six header and list views from the inflated layout, and
 * `unbind` clears them again. There are no click listeners to manage.
 */
package com.selvanor.youkuang.ui.fragment.devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvanor.youkuang.R;

public class DeviceFaceDetailFragment_ViewBinding implements Unbinder {
  private DeviceFaceDetailFragment target;

  /**
   * Every lookup is required, so a layout missing any of these ids makes ButterKnife throw during
   * binding.
   */
  public DeviceFaceDetailFragment_ViewBinding(DeviceFaceDetailFragment target, View source) {
    this.target = target;

    target.imgHead = Utils.findRequiredViewAsType(source, R.id.imgHead, "field 'imgHead'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvListNum = Utils.findRequiredViewAsType(source, R.id.tvListNum, "field 'tvListNum'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.listData = Utils.findRequiredViewAsType(source, R.id.listData, "field 'listData'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second `unbind` call throws instead of nulling the fields
    // twice.
    DeviceFaceDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvType = null;
    target.tvName = null;
    target.tvListNum = null;
    target.tvTime = null;
    target.listData = null;
  }
}
