package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 公告
 */
public class Notice implements Serializable {
}
