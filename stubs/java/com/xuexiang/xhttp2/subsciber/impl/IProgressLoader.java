// Stand-in for XHttp2's IProgressLoader: a loading indicator that requests show and dismiss.
package com.xuexiang.xhttp2.subsciber.impl;

public interface IProgressLoader {
    void showLoading();

    void dismissLoading();

    void updateMessage(String msg);
}
