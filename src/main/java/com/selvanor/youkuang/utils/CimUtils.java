/*
 * Delegates dp-to-pixel conversion to PxUtils, so the rounding is identical.
 */
package com.selvanor.youkuang.utils;

import android.content.Context;

/**
 * 界面尺寸工具
 */
public class CimUtils {
    public static int dip2px(Context context, float dp) {
        return PxUtils.dip2px(context, dp);
    }
}
