package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 物业缴费
 */
public class PropertyPayInfo implements Serializable {
}
