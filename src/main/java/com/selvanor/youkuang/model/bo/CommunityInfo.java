/*
 * Holds a list of communities, each entry having an id, a name and an address, all read-only
 * strings.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 社区列表
 */
public class CommunityInfo implements Serializable {
    /**
     * No initializer, so it is null when the response carries no list.
     */
    private List<CommunityInfoBo> list;

    public List<CommunityInfoBo> getList() {
        return list;
    }

    /**
     * 社区
     */
    public static class CommunityInfoBo implements Serializable {
        private String id;
        private String name;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
