package com.selvanor.youkuang.config;

/**
 * 客户端错误码（服务端成功码为0）
 */
public interface IErrorCode {
    /** 网络请求失败 */
    int ERROR_NETWORK = -1;
    /** 响应数据解析失败 */
    int ERROR_PARSE = -2;
    /** 第三方接口返回失败 */
    int ERROR_SERVER = -3;
}
