/*
 * Static screen that only sets its title and inflates door_example_lay; it loads no data and
 * registers no listeners.
 */
package com.selvanor.youkuang.ui.activitys.community;

import com.selvanor.youkuang.R;
import com.zskj.sdk.ui.BaseActivity;

public class DoorAuthorizationExampleActivity extends BaseActivity {
    @Override
    protected void buildConvertView() {
        setTitle("人脸示例图", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildData() {

    }

    @Override
    protected void buildListeners() {

    }

    @Override
    protected int loadLayResId() {
        return R.layout.door_example_lay;
    }
}
