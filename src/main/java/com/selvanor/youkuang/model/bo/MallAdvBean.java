package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 商城首页
 */
public class MallAdvBean implements Serializable {
    /**
     * 主题
     */
    public static class MallThemeInfo implements Serializable {
    }
}
