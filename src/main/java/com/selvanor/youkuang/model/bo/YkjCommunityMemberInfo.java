/*
 * Community member list. Each MemberVO has identity fields, a subType, an image, an expiry, a
 * mobile number, the houses the member holds and a nested user record with the VIP flag. name,
 * subType, image and expireTime have setters, so an entry can be edited in place after loading,
 * while id, headId, mobile, houseList and memberUser are read-only. houseList and memberUser are
 * null when absent, so reaching getCommunityVipTag needs a null check first.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 小区成员列表
 */
public class YkjCommunityMemberInfo implements Serializable {
    private List<MemberVO> list;

    public List<MemberVO> getList() {
        return list;
    }

    /**
     * 小区成员
     */
    public static class MemberVO implements Serializable {
        private String id;
        private String headId;
        private String name;
        private int subType;
        private String image;
        /**
         * A long with no unit stated in this class; it stays 0 when the key is absent.
         */
        private long expireTime;
        private String mobile;
        private List<CommunityStructureVO> houseList;
        private MemberUserBean memberUser;

        public String getId() {
            return id;
        }

        public String getHeadId() {
            return headId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public String getMobile() {
            return mobile;
        }

        /**
         * Returns the live list, so changing it changes this member.
         */
        public List<CommunityStructureVO> getHouseList() {
            return houseList;
        }

        public MemberUserBean getMemberUser() {
            return memberUser;
        }

        /**
         * 成员的房屋
         */
        public static class CommunityStructureVO implements Serializable {
            private String id;
            /**
             * fullNames is a single String, not a list.
             */
            private String fullNames;

            public String getId() {
                return id;
            }

            public String getFullNames() {
                return fullNames;
            }
        }

        /**
         * 成员的用户信息（communityVipTag：1会员）
         */
        public static class MemberUserBean implements Serializable {
            private int communityVipTag;

            public int getCommunityVipTag() {
                return communityVipTag;
            }
        }
    }
}
