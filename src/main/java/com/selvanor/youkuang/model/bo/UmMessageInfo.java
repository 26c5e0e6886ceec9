/*
 * Push message payload whose only readable part is the nested extra object, giving a type string
 * and an id. extra is null when the payload lacks it.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 推送消息
 */
public class UmMessageInfo implements Serializable {
    private ExtraBean extra;

    public ExtraBean getExtra() {
        return extra;
    }

    /**
     * 推送附加数据
     */
    public static class ExtraBean implements Serializable {
        private String type;
        private String id;

        public String getType() {
            return type;
        }

        public String getId() {
            return id;
        }
    }
}
