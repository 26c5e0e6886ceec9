/*
 * Toast helpers; all four methods show the same plain toast through ToastUtils, so error, info and
 * success differ only in name.
 */
package com.selvanor.youkuang.core.utils;

import com.xuexiang.xutil.tip.ToastUtils;

/**
 * 消息提示
 */
public final class XToastUtils {

    private XToastUtils() {
    }

    public static void toast(String message) {
        ToastUtils.toast(message);
    }

    public static void error(String message) {
        ToastUtils.toast(message);
    }

    public static void info(String message) {
        ToastUtils.toast(message);
    }

    public static void success(String message) {
        ToastUtils.toast(message);
    }
}
