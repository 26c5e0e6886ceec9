/*
 * One page request for a database query: start row and page size are fixed at construction, and a
 * Cursor result is attached later through setResult.
 */
package com.selvanor.youkuang.model.bo;

import android.database.Cursor;

/**
 * 数据库分页查询：起始行、每页条数与查询结果
 */
public class PageInfo {
    private final int startIndex;
    private final int pageSize;
    private Cursor result;

    public PageInfo(int startIndex, int pageSize) {
        this.startIndex = startIndex;
        this.pageSize = pageSize;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Stays null until setResult is called, and this class never closes the Cursor.
     */
    public Cursor getResult() {
        return result;
    }

    public void setResult(Cursor result) {
        this.result = result;
    }
}
