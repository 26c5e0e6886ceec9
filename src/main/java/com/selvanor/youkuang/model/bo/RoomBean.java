/*
 * Holds a list of houses, each with an id, a positionName and a status flag.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 房屋列表
 */
public class RoomBean implements Serializable {
    private List<CommunityHouseQueryVO> list;

    /**
     * Returns the live list, which is null if the payload had none.
     */
    public List<CommunityHouseQueryVO> getList() {
        return list;
    }

    /**
     * 房屋
     */
    public static class CommunityHouseQueryVO implements Serializable {
        private String id;
        private String positionName;
        private boolean status;

        public String getId() {
            return id;
        }

        public String getPositionName() {
            return positionName;
        }

        public boolean isStatus() {
            return status;
        }

        /**
         * status is the only field with a setter, so a caller can change it on an entry already in
         * list without rebuilding the list.
         */
        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
