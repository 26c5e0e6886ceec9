package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 硬件
 */
public class HardWare implements Serializable {
}
