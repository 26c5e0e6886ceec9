/*
 * Response holder for a list of card codes. Each entry is read-only except type, which callers may
 * overwrite after the list arrives.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 卡密列表
 */
public class ActivationCodeInfo implements Serializable {
    /**
     * Has no initializer, so it stays null unless filled when the response is read.
     */
    private List<ActivationCodeBo> list;

    public List<ActivationCodeBo> getList() {
        return list;
    }

    /**
     * 卡密
     */
    public static class ActivationCodeBo implements Serializable {
        private String id;
        private String name;
        /**
         * The price is kept as text, so no arithmetic is done on it here.
         */
        private String salePrice;
        private int type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public int getType() {
            return type;
        }

        /**
         * type is the only mutable field, so an entry can be re-tagged without building a new
         * object.
         */
        public void setType(int type) {
            this.type = type;
        }
    }
}
