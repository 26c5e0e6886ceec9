package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 红包
 */
public class RedPackageInfo implements Serializable {
}
