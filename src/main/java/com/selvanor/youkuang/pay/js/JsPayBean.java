/*
 * Serializable holder for a payment request from a web page. It carries the payment kind in name,
 * the target user's mobile, the goods name and the product or order id. It has only getters and
 * setters with no checks, so any field may be null.
 */
package com.selvanor.youkuang.pay.js;

import java.io.Serializable;

/**
 * 网页发起的支付
 */
public class JsPayBean implements Serializable {
    /** 支付类型：buySilverCard、becomeGoldenVIP、buyYkjPartner、goStorePay */
    private String name;
    private String targetUserMobile;
    private String goodsName;
    /** 商品 id，扫码支付时为订单 id */
    private String productId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTargetUserMobile() {
        return targetUserMobile;
    }

    public void setTargetUserMobile(String targetUserMobile) {
        this.targetUserMobile = targetUserMobile;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
