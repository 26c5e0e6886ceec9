package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 周边服务
 */
public class RoundService implements Serializable {
}
