/*
 * Stores two community selections, the current one and the user's own, as JSON under separate keys
 * in CacheManager's preferences file. Nothing is kept in memory, so each get parses storage again
 * and returns a new object, and saving null removes the key.
 */
package com.selvanor.youkuang.model.cache;

import android.content.Context;

import com.selvanor.youkuang.model.bo.CommunityInfo;

/**
 * 社区缓存
 */
public class CityShared {
    private static final String KEY_COMMUNITY = "community";
    private static final String KEY_MY_COMMUNITY = "myCommunity";

    /** 当前选择的社区 */
    public void saveCommunity(Context context, CommunityInfo.CommunityInfoBo communityInfoBo) {
        CacheManager.write(context, KEY_COMMUNITY, communityInfoBo);
    }

    public CommunityInfo.CommunityInfoBo getCommunity(Context context) {
        // Returns null when nothing is stored or when context is null.
        return CacheManager.read(context, KEY_COMMUNITY, CommunityInfo.CommunityInfoBo.class);
    }

    /** 用户加入的社区 */
    public void saveMyCommunity(Context context, CommunityInfo.CommunityInfoBo communityInfoBo) {
        CacheManager.write(context, KEY_MY_COMMUNITY, communityInfoBo);
    }

    public CommunityInfo.CommunityInfoBo getMyCommunity(Context context) {
        return CacheManager.read(context, KEY_MY_COMMUNITY, CommunityInfo.CommunityInfoBo.class);
    }
}
