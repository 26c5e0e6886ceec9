package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 商品分类
 */
public class CategoryBean implements Serializable {
    /**
     * 分类
     */
    public static class CategoryInfo implements Serializable {
    }
}
