/*
 * Read-only payment order: an order id, the amount kept as a String, and per-channel callback
 * addresses plus merchant and app identifiers for the two payment channels named in the fields.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 在线支付订单
 */
public class OnlinePayVO implements Serializable {
    private String orderId;
    private String payMoney;
    private String wx_callback_url;
    private String wx_mchid;
    private String wx_mchkey;
    private String alipay_callback_url;
    private String alipay_seller_id;
    private String alipay_appid;

    public String getOrderId() {
        return orderId;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getWx_callback_url() {
        return wx_callback_url;
    }

    public String getWx_mchid() {
        return wx_mchid;
    }

    public String getWx_mchkey() {
        return wx_mchkey;
    }

    public String getAlipay_callback_url() {
        return alipay_callback_url;
    }

    public String getAlipay_seller_id() {
        return alipay_seller_id;
    }

    public String getAlipay_appid() {
        return alipay_appid;
    }

    @Override
    public String toString() {
        // Only orderId and payMoney go into the text, so the six channel fields never appear when
        // this object is logged or concatenated.
        return "OnlinePayVO{orderId=" + orderId + ", payMoney=" + payMoney + "}";
    }
}
