/*
 * Read-only task totals: taskCount as an int and taskAmount as a String, so the amount must be
 * parsed before any arithmetic.
 */
package com.selvanor.youkuang.model.bo;

import java.io.Serializable;

/**
 * 甄选区任务统计
 */
public class ZqlGroupTaskCountQueryInfo implements Serializable {
    private int taskCount;
    private String taskAmount;

    public int getTaskCount() {
        return taskCount;
    }

    public String getTaskAmount() {
        return taskAmount;
    }
}
