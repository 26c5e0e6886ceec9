/*
 * Single-method callback that ApiCall invokes on the main thread with the parsed response.
 */
package com.selvanor.youkuang.model.call;

/**
 * 接口请求回调（在主线程执行）
 */
public interface ApiCallbackListener<T> {
    void onCallback(T data);
}
