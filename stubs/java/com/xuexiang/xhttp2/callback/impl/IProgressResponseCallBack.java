// Stand-in for XHttp2's IProgressResponseCallBack: upload progress, reported on the main thread.
package com.xuexiang.xhttp2.callback.impl;

public interface IProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
