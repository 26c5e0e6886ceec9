package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 人脸费用
 */
public class FaceCostInfo implements Serializable {
}
