/*
 * Sign-in panel state: the nextTag flag, a countdown, the number of days signed, the last sign id
 * and a table of per-day rewards. Each SignTableBean row pairs a day number no with integral and
 * energy amounts and its own signTag.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 签到面板（nextTag：1可签到，0今日已签）
 */
public class SignInfo implements Serializable {
    private int nextTag;
    private long countdown;
    private int daySignedNum;
    private String lastSignId;
    private List<SignTableBean> signTable;

    public int getNextTag() {
        return nextTag;
    }

    public long getCountdown() {
        return countdown;
    }

    public int getDaySignedNum() {
        return daySignedNum;
    }

    public String getLastSignId() {
        return lastSignId;
    }

    /**
     * Returns the live list, which is null when the payload had no table.
     */
    public List<SignTableBean> getSignTable() {
        return signTable;
    }

    /**
     * 第no天的签到奖励
     */
    public static class SignTableBean implements Serializable {
        private int no;
        /**
         * BigDecimal keeps the reward amounts exact, unlike the double money in OrderInfo.
         */
        private BigDecimal integral;
        private BigDecimal energy;
        private int signTag;

        public int getNo() {
            return no;
        }

        public BigDecimal getIntegral() {
            return integral;
        }

        public BigDecimal getEnergy() {
            return energy;
        }

        public int getSignTag() {
            return signTag;
        }
    }
}
