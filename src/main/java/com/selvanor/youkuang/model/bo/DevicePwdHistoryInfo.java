package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 口令记录
 */
public class DevicePwdHistoryInfo implements Serializable {
}
