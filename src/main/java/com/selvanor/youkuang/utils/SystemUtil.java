package com.selvanor.youkuang.utils;

/**
 * 系统信息，同 zskj SystemUtil
 */
public class SystemUtil extends com.zskj.sdk.utils.SystemUtil {
}
