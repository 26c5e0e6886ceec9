/*
 * Opens the points detail page through the base container. The "data" extra is parsed from JSON
 * into the push extra bean, and its id is passed to IntegralInfoFragment as the "id" argument.
 */
package com.selvanor.youkuang.ui.activitys.message;

import android.os.Bundle;

import com.google.gson.Gson;
import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.model.bo.UmMessageInfo;

/**
 * 积分详情页面：承载IntegralInfoFragment，extra "data"为推送消息extra的JSON，其id即积分记录id
 */
public class IntegralInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        UmMessageInfo.ExtraBean extra = new Gson().fromJson(getIntent().getStringExtra("data"), UmMessageInfo.ExtraBean.class);
        Bundle args = new Bundle();
        // A missing extra gives a null bean and therefore a null id.
        args.putString("id", extra == null ? null : extra.getId());
        // 按XPage容器的方式打开页面
        getIntent().putExtra(KEY_PAGE, IntegralInfoFragment.class.getName()).putExtra(KEY_ARGS, args);
        super.onCreate(savedInstanceState);
    }
}
