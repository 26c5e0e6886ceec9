/*
 * Read-only screen that prints the device name, door code and expiry it receives in the data,
 * password and time extras. Both sharing paths open it.
 */
package com.selvanor.youkuang.ui.activitys.devices;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bo.HardAuthKey;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.DateUtils;

/**
 * 分享结果：显示开门口令（"password"）、到期时间（"time"）和设备（"data"）
 */
public class DevicePwdShareResultAct extends BaseActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.act_device_text;
    }

    @Override
    protected void buildConvertView() {
        setTitle("开门密码", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildData() {
        // A missing data extra shows an empty device name, and a missing time falls back to 0
        // before formatting.
        HardAuthKey.HardInfoFamilyQueryVo bo = (HardAuthKey.HardInfoFamilyQueryVo) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tvContent)).setText("设备：" + (bo == null ? "" : bo.getName())
                + "\n开门密码：" + getIntent().getStringExtra("password")
                + "\n有效期至：" + DateUtils.format(getIntent().getLongExtra("time", 0), "yyyy-MM-dd HH:mm"));
    }

    @Override
    protected void buildListeners() {
    }
}
