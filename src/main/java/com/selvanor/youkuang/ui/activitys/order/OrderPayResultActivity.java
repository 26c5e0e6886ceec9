/*
 * Shows OrderPayResultFragment with the intent extras as its arguments, adding it only on first
 * creation. When the caller gave no "type", it uses type 1 and copies isSuccess into payStatus,
 * which is false if isSuccess is absent.
 */
package com.selvanor.youkuang.ui.activitys.order;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.pay.fragment.OrderPayResultFragment;

/**
 * 支付结果：承载OrderPayResultFragment，extras作为页面参数
 */
public class OrderPayResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        // Without extras an empty bundle is used, so the fragment still receives the defaults set
        // below.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        // 支付入口只传isSuccess：按支付结果（type 1）展示
        if (!args.containsKey("type")) {
            args.putInt("type", 1);
            args.putBoolean("payStatus", args.getBoolean("isSuccess"));
        }
        OrderPayResultFragment page = new OrderPayResultFragment();
        page.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commit();
    }
}
