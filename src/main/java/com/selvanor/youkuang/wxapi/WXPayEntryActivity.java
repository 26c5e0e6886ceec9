/*
 * Handles responses the WeChat SDK delivers to the inherited entry screen. Pay results are relayed
 * in-process to any local receiver, and the screen always closes.
 */
package com.selvanor.youkuang.wxapi;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付回调：广播 "youkuang.wechat.pay"，附带errCode（0成功，-2取消）
 */
public class WXPayEntryActivity extends WXEntryActivity {
    private static final String ACTION_WECHAT_PAY = "youkuang.wechat.pay";

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent(ACTION_WECHAT_PAY).putExtra("errCode", resp.errCode));
        }
        // Reached for every response type, so a non-pay answer ends the screen without any
        // broadcast.
        finish();
    }
}
