/*
 * One page of pending points entries, plus a flag saying whether another page follows.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 待领取积分列表
 */
public class CommonCommissionTempQueryList implements Serializable {
    private List<CommonCommissionTempQueryListVO> list;
    /**
     * False by default, so a response without the flag reads as the last page.
     */
    private boolean hasNextPage;

    public List<CommonCommissionTempQueryListVO> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * 待领取积分（state：11未领取，10已领取，99已过期）
     */
    public static class CommonCommissionTempQueryListVO implements Serializable {
        private String id;
        /**
         * Kept as a raw int with no constants for the codes listed above, so any other value
         * passes through unchecked.
         */
        private int state;
        /**
         * The reward amount is text, so it is shown as given rather than summed.
         */
        private String userRewardIntegral;
        private String createDate;

        public String getId() {
            return id;
        }

        public int getState() {
            return state;
        }

        public String getUserRewardIntegral() {
            return userRewardIntegral;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
