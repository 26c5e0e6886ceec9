/*
 * Converts dp to px, adding 0.5 before truncating: 10dp at density 2.75 gives 28.
 */
package com.selvanor.youkuang.utils;

import android.content.Context;

/**
 * 尺寸转换
 */
public class PxUtils {
    /**
     * dp 转 px（四舍五入）
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
