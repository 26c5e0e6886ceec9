/*
 * Read-only pair of team counts, totalNum and teamNum, filled only by deserialization and left at
 * 0 when absent.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 团队人数
 */
public class QueryTeamUserTotalBo implements Serializable {
    private int totalNum;
    private int teamNum;

    public int getTotalNum() {
        return totalNum;
    }

    public int getTeamNum() {
        return teamNum;
    }
}
