/*
 * Write-only withdrawal request whose balance type, amount as a String, draw type, per-channel app
 * ids, account identity and real name are set by callers. With no getters, the object is read only
 * through serialization. Unset fields keep their defaults: 0 for the ints and null for the
 * Strings.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 提现申请
 */
public class WithdrawResVO implements Serializable {
    private int balanceType;
    private String money;
    private int drawType;
    private String alipayAppId;
    private String wxAppId;
    private String alipayIdentity;
    private String realName;

    public void setBalanceType(int balanceType) {
        this.balanceType = balanceType;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setAlipayAppId(String alipayAppId) {
        this.alipayAppId = alipayAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public void setAlipayIdentity(String alipayIdentity) {
        this.alipayIdentity = alipayIdentity;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
