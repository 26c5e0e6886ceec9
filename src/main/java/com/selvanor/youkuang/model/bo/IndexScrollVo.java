/*
 * Holds the home-page scrolling notices, each with only an id and a title.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页滚动公告列表
 */
public class IndexScrollVo implements Serializable {
    private List<IndexSrollInfo> list;

    public List<IndexSrollInfo> getList() {
        return list;
    }

    /**
     * 滚动公告
     */
    public static class IndexSrollInfo implements Serializable {
        /**
         * id and title are read-only strings that stay null when absent.
         */
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
