/*
 * Logs each item's images field at debug level, prefixed by the caller's tag; a null list logs
 * nothing.
 */
package com.selvanor.youkuang.utils;

import android.util.Log;

import com.selvanor.youkuang.model.bo.AgentWaitActs;

import java.util.List;

/**
 * 图片缓存日志
 */
public class GlideCacheUtil {
    /**
     * 打印列表中的图片地址
     */
    public static void showPics(String tag, List<AgentWaitActs.AgentwaitactBo> list) {
        if (list != null) {
            for (AgentWaitActs.AgentwaitactBo bo : list) {
                Log.d("GlideCacheUtil", tag + bo.getImages());
            }
        }
    }
}
