/*
 * Hosts the 预缴费 page by opening PayInAdvanceFragment when the activity starts.
 */
package com.selvanor.youkuang.ui.activitys.livepay;

import android.os.Bundle;

import com.selvanor.youkuang.core.BaseActivity;
import com.selvanor.youkuang.ui.activitys.livepay.fragment.PayInAdvanceFragment;

/**
 * 物业缴费：承载预缴费页面，无需参数
 */
public class PropertyCostCommunityAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation, when savedInstanceState is non-null, so the page opens
        // only on first creation.
        if (savedInstanceState == null) {
            openPage(PayInAdvanceFragment.class);
        }
    }
}
