package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 按钮
 */
public class ButtonBo implements Serializable {
}
