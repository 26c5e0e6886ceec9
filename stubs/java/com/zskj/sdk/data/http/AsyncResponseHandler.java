// Stand-in for the zskj SDK's AsyncResponseHandler: the answer to AsyncHttpPostFormData.postFile,
// called on the main thread.
package com.zskj.sdk.data.http;

import java.io.IOException;

public interface AsyncResponseHandler {
    void onSuccess(AsyncHttpResponse response);

    void onFailure(IOException e);
}
