/*
 * Request callback that shows the given loader during the request and adds an error toast to the
 * parent's failure handling.
 */
package com.selvanor.youkuang.core.http.callback;

import com.selvanor.youkuang.core.utils.XToastUtils;
import com.xuexiang.xhttp2.callback.ProgressLoadingCallBack;
import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

/**
 * 请求时显示加载框、出错时提示的回调
 */
public abstract class TipProgressLoadingCallBack<T> extends ProgressLoadingCallBack<T> {

    public TipProgressLoadingCallBack(IProgressLoader loader) {
        super(loader);
    }

    @Override
    public void onError(ApiException e) {
        // The parent's error handling runs first, then the toast.
        super.onError(e);
        XToastUtils.error(e.getDisplayMessage());
    }
}
