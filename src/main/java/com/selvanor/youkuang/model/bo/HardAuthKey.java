/*
 * Holds a list of bound devices together with one open-door password and its end time. Every field
 * is read-only, so the object reflects exactly what was received. The password and the device list
 * arrive in the same object, but nothing here links a password to a particular device.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 设备列表与开门口令
 */
public class HardAuthKey implements Serializable {
    private List<HardInfoFamilyQueryVo> list;
    private String password;
    /**
     * A long that reads 0 when absent.
     */
    private long passendtime;

    public List<HardInfoFamilyQueryVo> getList() {
        return list;
    }

    public String getPassword() {
        return password;
    }

    public long getPassendtime() {
        return passendtime;
    }

    /**
     * 设备（type：12、15家庭锁，13门禁）
     */
    public static class HardInfoFamilyQueryVo implements Serializable {
        /**
         * id and hardEquiId are separate keys. hardEquiId is the serial that addSingleLock binds
         * by.
         */
        private String id;
        private String name;
        private int type;
        private String hardEquiId;
        /**
         * Kept as received; nothing here hashes or checks it.
         */
        private String hardPwd;
        private String groupId;
        private String groupName;
        private boolean owner;
        /**
         * An int flag rather than a boolean, read only through its getter.
         */
        private int needSync;
        /**
         * A long time value that reads 0 when absent.
         */
        private long lastActiveDate;
        private String activateStateName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getHardEquiId() {
            return hardEquiId;
        }

        public String getHardPwd() {
            return hardPwd;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public boolean isOwner() {
            return owner;
        }

        public int getNeedSync() {
            return needSync;
        }

        public long getLastActiveDate() {
            return lastActiveDate;
        }

        public String getActivateStateName() {
            return activateStateName;
        }
    }
}
