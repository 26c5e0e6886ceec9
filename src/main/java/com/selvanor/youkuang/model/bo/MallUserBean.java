/*
 * Read-only mall user record holding id, p and the taobaoRelation pair. With no setters or
 * constructor, its fields are filled only by deserialization or reflection.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 商城用户
 */
public class MallUserBean implements Serializable {
    private String id;
    private String p;
    private int taobaoRelation;
    private String taobaoRelationId;

    public String getId() {
        return id;
    }

    public String getP() {
        return p;
    }

    public int getTaobaoRelation() {
        return taobaoRelation;
    }

    public String getTaobaoRelationId() {
        return taobaoRelationId;
    }
}
