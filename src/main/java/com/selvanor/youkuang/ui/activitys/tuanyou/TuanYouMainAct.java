/*
 * Fetches a code for the cached user's mobile number once, when the screen loads, and shows it
 * after a fixed label. A failure only toasts the server message and leaves the text view
 * unchanged.
 */
package com.selvanor.youkuang.ui.activitys.tuanyou;

import android.widget.TextView;

import com.selvanor.youkuang.R;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bill.TuanYouBill;
import com.selvanor.youkuang.model.cache.CacheManager;
import com.zskj.sdk.ui.BaseActivity;
import com.zskj.sdk.utils.StringUtils;

/**
 * 团油加油：取当前用户手机号对应的团油授权码并显示
 */
public class TuanYouMainAct extends BaseActivity {

    @Override
    protected int loadLayResId() {
        return R.layout.act_tuan_you_main;
    }

    @Override
    protected void buildConvertView() {
        setTitle("团油加油", R.drawable.img_title_back, R.id.tv_title);
    }

    @Override
    protected void buildListeners() {
    }

    @Override
    protected void buildData() {
        // The mobile number comes from cached user info, and unlike the other bill calls here,
        // getTuanYouCode receives no context.
        String mobile = new CacheManager().getUserInfo(this).getMobile();
        new TuanYouBill().getTuanYouCode(mobile, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                ((TextView) findViewById(R.id.tv_code)).setText("团油授权码：" + data);
            }

            @Override
            public void onFailure(int errorEvent, String message) {
                StringUtils.toast(getApplicationContext(), message);
            }
        });
    }
}
