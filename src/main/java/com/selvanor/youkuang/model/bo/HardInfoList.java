/*
 * Holds a list of community access devices, each with an id, a name, a device id and an int
 * support flag.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 小区门禁列表
 */
public class HardInfoList implements Serializable {
    private List<HardInfo> list;

    public List<HardInfo> getList() {
        return list;
    }

    /**
     * 门禁
     */
    public static class HardInfo implements Serializable {
        private String id;
        private String name;
        /**
         * Spelled hardequiid, unlike hardEquiId in HardAuthKey. Response fields are matched by
         * exact name, so the two classes read different keys.
         */
        private String hardequiid;
        /**
         * An int flag rather than a boolean; it reads 0 when absent.
         */
        private int supportPointPass;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHardequiid() {
            return hardequiid;
        }

        public int getSupportPointPass() {
            return supportPointPass;
        }
    }
}
