/*
 * Request callback that shows each error's display message as a toast; subclasses still supply
 * onSuccess.
 */
package com.selvanor.youkuang.core.http.callback;

import com.selvanor.youkuang.core.utils.XToastUtils;
import com.xuexiang.xhttp2.callback.SimpleCallBack;
import com.xuexiang.xhttp2.exception.ApiException;

/**
 * 出错时提示错误信息的回调
 */
public abstract class TipCallBack<T> extends SimpleCallBack<T> {

    @Override
    public void onError(ApiException e) {
        XToastUtils.error(e.getDisplayMessage());
    }
}
