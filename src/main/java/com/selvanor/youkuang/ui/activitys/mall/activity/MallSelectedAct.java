/*
 * Hosts MallSelectedFragment. It sets the title, and initFragment puts a new fragment into
 * R.id.content of the shared top-bar frame layout.
 */
package com.selvanor.youkuang.ui.activitys.mall.activity;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.ui.activitys.mall.fragment.MallSelectedFragment;
import com.zskj.sdk.ui.BaseFragmentActivity;

/**
 * 精选商城：承载MallSelectedFragment
 */
public class MallSelectedAct extends BaseFragmentActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.base_frame_with_top_lay;
    }

    @Override
    protected void buildConvertView() {
        setTitle("精选", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
    }

    @Override
    protected void initFragment() {
        // replace rather than add, so the container holds only the fragment placed most recently.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new MallSelectedFragment()).commit();
    }
}
