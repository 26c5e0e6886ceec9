/*
 * About screen that fills one text view with the app name string immediately followed by the
 * version name, with no separator between them; it registers no listeners and fetches nothing
 * else.
 */
package com.selvanor.youkuang.ui.activitys.setting;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.utils.AppUtils;
import com.zskj.sdk.ui.BaseActivity;

/**
 * 关于我们：显示应用名称和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.act_about_us;
    }

    @Override
    protected void buildConvertView() {
        setTitle("关于我们", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.app_name) + AppUtils.getAppVersionName(getApplicationContext()));
    }
}
