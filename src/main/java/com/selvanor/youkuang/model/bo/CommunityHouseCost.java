package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 房屋费用
 */
public class CommunityHouseCost implements Serializable {
}
