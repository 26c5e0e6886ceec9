/*
 * Holds a list of ad entries, each carrying only an images string.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 广告列表
 */
public class AgentWaitActs implements Serializable {
    private List<AgentwaitactBo> list;

    public List<AgentwaitactBo> getList() {
        return list;
    }

    /**
     * 广告
     */
    public static class AgentwaitactBo implements Serializable {
        /**
         * One string as received; this class does not split it or check its form.
         */
        private String images;

        public String getImages() {
            return images;
        }
    }
}
