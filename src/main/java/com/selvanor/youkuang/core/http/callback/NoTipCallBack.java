/*
 * Request callback whose errors are only logged with their code and display message; subclasses
 * still supply onSuccess.
 */
package com.selvanor.youkuang.core.http.callback;

import android.util.Log;

import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

/**
 * 出错时不提示（只记录日志）的回调
 */
public abstract class NoTipCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {
        Log.w("NoTipCallBack", "request error " + e.getCode() + ": " + e.getDisplayMessage());
    }
}
