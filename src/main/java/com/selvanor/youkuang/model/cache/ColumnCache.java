/*
 * Writes the category list as JSON under the key column in CacheManager's file. A null list
 * removes the key, and this class has no reader.
 */
package com.selvanor.youkuang.model.cache;

import android.content.Context;

import com.selvanor.youkuang.model.bo.CategoryBean;

import java.util.List;

/**
 * 商品分类栏目缓存
 */
public class ColumnCache {
    public void savaColumn(Context context, List<CategoryBean.CategoryInfo> list) {
        CacheManager.write(context, "column", list);
    }
}
