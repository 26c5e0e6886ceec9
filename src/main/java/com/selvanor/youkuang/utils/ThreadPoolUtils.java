package com.selvanor.youkuang.utils;

/**
 * 线程池，同 zskj ThreadPoolUtils
 */
public class ThreadPoolUtils extends com.zskj.sdk.utils.ThreadPoolUtils {
}
