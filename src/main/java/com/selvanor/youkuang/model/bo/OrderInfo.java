/*
 * Read-only order result with a state code and a money amount stored as a double, so amounts are
 * subject to binary floating-point rounding.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 订单状态（state：0支付中，1已支付，2失败）
 */
public class OrderInfo implements Serializable {
    private int state;
    private double money;

    public int getState() {
        return state;
    }

    public double getMoney() {
        return money;
    }
}
