package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 物业费
 */
public class PropertyCostBean implements Serializable {
}
