/*
 * Loads a bitmap from a file path; a null path returns null without calling BitmapFactory.
 */
package com.selvanor.youkuang.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 工具类
 */
public final class Utils {

    private Utils() {
    }

    /**
     * 读取本地图片，失败返回null
     */
    public static Bitmap getLoacalBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
