/*
 * Screen shell that places a DeviceMyFragment in the content container under a title bar. The
 * fragment does the work, so listeners and data are left empty here.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.devices.fragment.DeviceMyFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

/**
 * 我的设备：承载DeviceMyFragment
 */
public class DeviceMyAct extends BaseFragmentActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.base_frame_with_top_lay;
    }

    @Override
    protected void buildConvertView() {
        setTitle("我的设备", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void initFragment() {
        // replace swaps out any fragment already in R.id.content instead of stacking another on
        // top.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new DeviceMyFragment()).commit();
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
    }
}
