/*
 * Read-only payment order sharing orderId and payMoney with OnlinePayVO but carrying a single
 * callbackUrl instead of per-channel fields.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 微信支付订单
 */
public class WxOrderInfo implements Serializable {
    private String orderId;
    private String payMoney;
    private String callbackUrl;

    public String getOrderId() {
        return orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }
}
