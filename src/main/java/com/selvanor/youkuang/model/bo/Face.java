/*
 * Holds a list of members, each with contact details, an image, timing values and the houses it
 * belongs to. Every field is read-only except check. check can be flipped on an entry already
 * received, without touching the server data.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 成员列表
 */
public class Face implements Serializable {
    private List<FaceBo> list;

    public List<FaceBo> getList() {
        return list;
    }

    /**
     * 成员
     */
    public static class FaceBo implements Serializable {
        private String id;
        private String name;
        private String mobile;
        private String image;
        private int subType;
        /**
         * expireTime and faceEndTime are separate longs; both read 0 when absent.
         */
        private long expireTime;
        private long faceEndTime;
        private int headState;
        /**
         * May be null or empty; each HouseBo carries only an id and a position name.
         */
        private List<HouseBo> houseList;
        /**
         * Defaults to false and is the only field with a setter.
         */
        private boolean check;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getImage() {
            return image;
        }

        public int getSubType() {
            return subType;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public long getFaceEndTime() {
            return faceEndTime;
        }

        public int getHeadState() {
            return headState;
        }

        public List<HouseBo> getHouseList() {
            return houseList;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * Changes only this object; nothing here sends the new value anywhere.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * 房屋
         */
        public static class HouseBo implements Serializable {
            private String id;
            private String positionName;

            public String getId() {
                return id;
            }

            public String getPositionName() {
                return positionName;
            }
        }
    }
}
