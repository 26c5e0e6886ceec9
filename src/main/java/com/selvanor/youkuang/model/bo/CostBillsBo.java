package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 缴费订单
 */
public class CostBillsBo implements Serializable {
}
