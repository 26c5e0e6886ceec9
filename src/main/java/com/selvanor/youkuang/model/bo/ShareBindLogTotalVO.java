/*
 * Read-only visitor counts, todayNum and totalNum, both ints that stay 0 when the payload omits
 * them.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 访客人数
 */
public class ShareBindLogTotalVO implements Serializable {
    private int todayNum;
    private int totalNum;

    public int getTodayNum() {
        return todayNum;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
