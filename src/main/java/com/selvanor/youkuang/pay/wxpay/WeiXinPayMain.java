/*
 * Same payment flow as WeChatPayMain under another name, with no added behaviour.
 */
package com.selvanor.youkuang.pay.wxpay;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信支付（默认商户），同 WeChatPayMain
 */
public class WeiXinPayMain extends WeChatPayMain {
    public WeiXinPayMain(IWXAPI api) {
        super(api);
    }
}
