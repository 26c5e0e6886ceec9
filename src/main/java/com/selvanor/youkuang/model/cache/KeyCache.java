/*
 * Keeps each user's device list in a static map backed by JSON in CacheManager's file under
 * devices_ plus the userId. Every filtered getter starts from a fresh copy of that list.
 * saveDeviceList replaces both the map entry and the stored copy, and getMyDeviceList loads the
 * map from storage on first use. Storage is reached through CacheManager.appContext, so before any
 * Context has been passed to CacheManager, writes are skipped and reads give an empty list.
 */
package com.selvanor.youkuang.model.cache;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.HardAuthKey.HardInfoFamilyQueryVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设备缓存：按用户保存服务端设备列表，各列表从中筛选（门禁13，家庭锁12、15），不返回null
 */
public class KeyCache {
    private static final int TYPE_PUBLIC_LOCK = 13;
    private static final Type LIST_TYPE = new TypeToken<List<HardInfoFamilyQueryVo>>() {
    }.getType();
    /**
     * The map is static, so all KeyCache instances share it, and its lists are never handed out
     * directly.
     */
    private static final Map<String, List<HardInfoFamilyQueryVo>> DEVICES = new HashMap<>();

    /**
     * 保存服务端返回的设备列表
     */
    public synchronized void saveDeviceList(List<HardInfoFamilyQueryVo> list, String userId) {
        // The input is copied so later changes by the caller do not reach the cache, and null is
        // stored as an empty list. For example, saving null for u1 writes [] under devices_u1.
        List<HardInfoFamilyQueryVo> devices = list == null ? new ArrayList<>() : new ArrayList<>(list);
        DEVICES.put(userId, devices);
        CacheManager.write(CacheManager.appContext, "devices_" + userId, devices);
    }

    /** 我的全部设备 */
    public synchronized List<HardInfoFamilyQueryVo> getMyDeviceList(String userId) {
        List<HardInfoFamilyQueryVo> devices = DEVICES.get(userId);
        if (devices == null) {
            // A user who was never saved reads null and gets an empty list that is not cached, so
            // the next call reads storage again.
            devices = CacheManager.read(CacheManager.appContext, "devices_" + userId, LIST_TYPE);
            if (devices == null) {
                return new ArrayList<>();
            }
            DEVICES.put(userId, devices);
        }
        // A copy is returned so that removeIf in the filters below cannot change the cached list.
        return new ArrayList<>(devices);
    }

    /** 小区的门禁，communityId为null时为全部门禁 */
    public List<HardInfoFamilyQueryVo> getPublicLock(String userId, String communityId) {
        List<HardInfoFamilyQueryVo> list = new ArrayList<>();
        for (HardInfoFamilyQueryVo vo : getMyDeviceList(userId)) {
            // communityId.equals handles a null groupId. An entry of type 13 with groupId g1
            // matches communityId g1, and a null communityId matches every type-13 entry.
            if (vo.getType() == TYPE_PUBLIC_LOCK && (communityId == null || communityId.equals(vo.getGroupId()))) {
                list.add(vo);
            }
        }
        return list;
    }

    /** 全部门禁 */
    public List<HardInfoFamilyQueryVo> getPublicLockListCache(String userId) {
        return getPublicLock(userId, null);
    }

    /** 家庭锁（可管理口令） */
    public List<HardInfoFamilyQueryVo> getFamilyPwdDeviceList(String userId) {
        List<HardInfoFamilyQueryVo> list = getMyDeviceList(userId);
        // Keeps only types 12 and 15. For types [12, 13, 15], the 12 and 15 entries remain.
        list.removeIf(vo -> vo.getType() != 12 && vo.getType() != 15);
        return list;
    }

    /** 一户一锁的家庭锁 */
    public List<HardInfoFamilyQueryVo> getQrCodeLockListCache(String userId) {
        // Returns exactly the result of getFamilyPwdDeviceList.
        return getFamilyPwdDeviceList(userId);
    }

    /** 本人为业主、可管理人员的家庭锁 */
    public List<HardInfoFamilyQueryVo> getPersonManageDeviceList(String userId) {
        List<HardInfoFamilyQueryVo> list = getFamilyPwdDeviceList(userId);
        // Narrows the copy that was already filtered to types 12 and 15, dropping entries whose
        // isOwner is false.
        list.removeIf(vo -> !vo.isOwner());
        return list;
    }
}
