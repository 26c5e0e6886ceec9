// Stand-in for XHttp2's ProgressLoadingCallBack: shows the loader while the request runs.
package com.xuexiang.xhttp2.callback;

import com.xuexiang.xhttp2.exception.ApiException;
import com.xuexiang.xhttp2.subsciber.impl.IProgressLoader;

public abstract class ProgressLoadingCallBack<T> extends CallBack<T> {
    private final IProgressLoader loader;

    public ProgressLoadingCallBack(IProgressLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onStart() {
        if (loader != null) {
            loader.showLoading();
        }
    }

    @Override
    public void onCompleted() {
        if (loader != null) {
            loader.dismissLoading();
        }
    }

    @Override
    public void onError(ApiException e) {
        if (loader != null) {
            loader.dismissLoading();
        }
    }
}
