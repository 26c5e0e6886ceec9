/*
 * Keeps ad picture lists in a static map, so every instance shares one store. Saving and reading
 * build the same key from the string and the id.
 */
package com.selvanor.youkuang.model.cache;

import com.selvanor.youkuang.model.bo.AgentWaitActs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告图片内存缓存
 */
public class WidgetPicCache {
    private static final Map<String, List<AgentWaitActs.AgentwaitactBo>> CACHE = new HashMap<>();

    /**
     * The key is the string followed by the id, e.g. "home" and 3 give "home3". A later save with
     * the same pair replaces the earlier list.
     */
    public synchronized void savePicCache(String key, int id, List<AgentWaitActs.AgentwaitactBo> list) {
        CACHE.put(key + id, list);
    }

    /**
     * 无缓存时返回空列表
     */
    public synchronized List<AgentWaitActs.AgentwaitactBo> getPiclist(String key, int id) {
        List<AgentWaitActs.AgentwaitactBo> list = CACHE.get(key + id);
        return list == null ? new ArrayList<>() : list;
    }
}
