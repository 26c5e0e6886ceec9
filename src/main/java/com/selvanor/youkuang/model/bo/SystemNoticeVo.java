/*
 * One page of system notices plus hasNextPage, which tells a pager whether to ask for another
 * page. Each SystemNotice is read-only except show, which can be changed locally.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息列表
 */
public class SystemNoticeVo implements Serializable {
    private List<SystemNotice> list;
    private boolean hasNextPage;

    public List<SystemNotice> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * 系统消息（createDate为毫秒时间戳）
     */
    public static class SystemNotice implements Serializable {
        private String id;
        private String title;
        private String content;
        /**
         * The timestamp arrives as a String, so it must be parsed to a long before formatting, and
         * a non-numeric or null value fails that parse.
         */
        private String createDate;
        private boolean show;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public boolean isShow() {
            return show;
        }

        /**
         * show is the only field with a setter, so a caller can flip it on a listed entry without
         * touching the other fields.
         */
        public void setShow(boolean show) {
            this.show = show;
        }
    }
}
