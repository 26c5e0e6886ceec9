/*
 * Result of one sign-in: the new sign id, the integral and energy awarded as BigDecimal, and a
 * jumpType with its jumpData string, which callers read together.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 签到（jumpType：1小程序，2激励视频）
 */
public class SignPresInfo implements Serializable {
    private String signId;
    private BigDecimal integral;
    private BigDecimal energy;
    private int jumpType;
    private String jumpData;

    public String getSignId() {
        return signId;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public BigDecimal getEnergy() {
        return energy;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpData() {
        return jumpData;
    }
}
