/*
 * Posts a form to a community endpoint through a private ApiCall, which parses the reply as
 * ApiResponse<Community> and hands it to the listener on the main thread.
 */
package com.selvanor.youkuang.model.call;

import com.google.gson.reflect.TypeToken;
import com.selvanor.youkuang.model.bo.Community;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;

/**
 * 第三方社区接口（.ashx）：响应为ApiResponse&lt;Community&gt;
 */
public class AgentWaitActCalls {
    private final ApiCall apiCall = new ApiCall();

    public void callApi(String url, AsyncHttpPostFormData postParams, ApiCallbackListener<ApiResponse> listener) {
        apiCall.callApi(url, new TypeToken<ApiResponse<Community>>() {}.getType(), postParams, listener);
    }
}
