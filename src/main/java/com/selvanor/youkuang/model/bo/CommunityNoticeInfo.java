/*
 * Holds a list of community notices, each with an id, a title and a creation time.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 小区公告列表
 */
public class CommunityNoticeInfo implements Serializable {
    private List<CommunityNoticeBo> list;

    public List<CommunityNoticeBo> getList() {
        return list;
    }

    /**
     * 小区公告（createDate为毫秒时间戳）
     */
    public static class CommunityNoticeBo implements Serializable {
        private String id;
        private String title;
        /**
         * A String although it holds milliseconds, so readers must parse it before formatting. A
         * non-numeric value fails at that point, not here.
         */
        private String createDate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
