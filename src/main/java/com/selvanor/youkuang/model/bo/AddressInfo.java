/*
 * Holds a list of delivery addresses, and builds the single display string for an address from its
 * region name and detail.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表
 */
public class AddressInfo implements Serializable {
    /**
     * No initializer, so it is null until filled from a response.
     */
    private List<AddressInfoBo> list;

    public List<AddressInfoBo> getList() {
        return list;
    }

    /**
     * 收货地址
     */
    public static class AddressInfoBo implements Serializable {
        private String id;
        private String name;
        private String mobile;
        private String address;
        private String sysAreaId;
        private String allName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getSysAreaId() {
            return sysAreaId;
        }

        public String getAllName() {
            return allName;
        }

        /**
         * 地区加详细地址，地址列表和确认订单都这样显示
         */
        public String getFullAddress() {
            // Each null part becomes empty, so the result is never null. allName null with address
            // "Room 1" gives "Room 1", and both null gives "". No separator is placed between the
            // two parts.
            return (allName == null ? "" : allName) + (address == null ? "" : address);
        }
    }
}
