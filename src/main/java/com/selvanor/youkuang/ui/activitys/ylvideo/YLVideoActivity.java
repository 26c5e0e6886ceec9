/*
 * Full-screen host for YLLittleVideoFragment: the layout supplies a frame with id content, and
 * initFragment puts a new instance there. The other build hooks have nothing to do.
 */
package com.selvanor.youkuang.ui.activitys.ylvideo;

import com.selvanor.youkuang.R;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

/**
 * 一览小视频页面：承载YLLittleVideoFragment
 */
public class YLVideoActivity extends BaseFragmentActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.base_frame_lay;
    }

    @Override
    protected void buildConvertView() {
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
    }

    @Override
    protected void initFragment() {
        // replace drops any fragment already in that frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new YLLittleVideoFragment()).commit();
    }
}
