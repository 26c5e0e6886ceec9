/*
 * Shows a static page: it reuses the act_device_text layout, hides its title view and loads no
 * data and no listeners.
 */
package com.selvanor.youkuang.task.fragment;

import android.os.Bundle;
import android.view.View;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.core.BaseFragment;
import com.xuexiang.xpage.annotation.Page;

/**
 * 会员福利
 */
@Page(name = "会员福利")
public class NewMemberFragment extends BaseFragment {

    @Override
    protected int loadLayResId() {
        // Layout shared with other screens; its tv_title view is hidden below.
        return R.layout.act_device_text;
    }

    @Override
    protected void buildConvertView(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.tv_title).setVisibility(View.GONE);
    }

    @Override
    protected void buildConvertData() {
    }

    @Override
    protected void buildListeners() {
    }
}
