/*
 * Result callback for business calls: one success value, or an error code with a message.
 */
package com.selvanor.youkuang.model.bill;

/**
 * 业务回调
 */
public interface ActionCallbackListener<T> {
    void onSuccess(T data);

    void onFailure(int errorEvent, String message);
}
