package com.selvanor.youkuang.config;

/**
 * 基础配置
 */
public interface IConfig {
    /** 缺失文本数据时的默认值 */
    String INIT_NODATA_NULL = "";
}
