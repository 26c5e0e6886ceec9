/*
 * Holds the history of door passwords, each with its remark, a state name and an end time.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 口令记录
 */
public class DevicePwdHistoryInfo implements Serializable {
    private List<PwdBo> list;

    public List<PwdBo> getList() {
        return list;
    }

    /**
     * 口令
     */
    public static class PwdBo implements Serializable {
        private String password;
        private String remark;
        private String stateName;
        /**
         * A long, unlike the text timestamps in other classes, so an absent value reads as 0.
         */
        private long passendtime;

        public String getPassword() {
            return password;
        }

        public String getRemark() {
            return remark;
        }

        public String getStateName() {
            return stateName;
        }

        public long getPassendtime() {
            return passendtime;
        }
    }
}
