package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 缴费社区
 */
public class PayCommunityInfo implements Serializable {
}
