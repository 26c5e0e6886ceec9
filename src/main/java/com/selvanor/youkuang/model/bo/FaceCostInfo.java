/*
 * One class serves both as a container and as its own entries. The outer object holds list, and
 * each entry uses id, name, money, state and createTime, as the comment above describes.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 人脸费用：列表时list为缴费记录，订单时list为缴费成员（id、name）
 */
public class FaceCostInfo implements Serializable {
    /**
     * Self-referencing, so an entry's own list is normally unused.
     */
    private List<FaceCostInfo> list;
    private String id;
    private String name;
    private double money;
    private int state;
    private long createTime;

    public List<FaceCostInfo> getList() {
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }

    /** 0待支付 1已支付 */
    public int getState() {
        return state;
    }

    public long getCreateTime() {
        return createTime;
    }
}
