/*
 * Read-only video check-in result: a secretKey, nextTag, an int countdown and the integral earned
 * as an int. Unlike SignInfo, these are plain ints rather than long or BigDecimal.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 视频打卡结果
 */
public class VideoClockInResVO implements Serializable {
    private String secretKey;
    private int nextTag;
    private int countdown;
    private int incomeIntegral;

    public String getSecretKey() {
        return secretKey;
    }

    public int getNextTag() {
        return nextTag;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getIncomeIntegral() {
        return incomeIntegral;
    }
}
