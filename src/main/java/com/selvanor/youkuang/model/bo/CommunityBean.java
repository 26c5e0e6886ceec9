/*
 * Read-only community details: a faceCost amount as a double, a cost-model int and an owner flag.
 * They default to 0 and false when absent.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 社区详情
 */
public class CommunityBean implements Serializable {
    private double faceCost;
    private int faceCostModel;
    private boolean owner;

    public double getFaceCost() {
        return faceCost;
    }

    public int getFaceCostModel() {
        return faceCostModel;
    }

    public boolean isOwner() {
        return owner;
    }
}
