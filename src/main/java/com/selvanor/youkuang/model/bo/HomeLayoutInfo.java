package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 首页布局
 */
public class HomeLayoutInfo implements Serializable {
}
