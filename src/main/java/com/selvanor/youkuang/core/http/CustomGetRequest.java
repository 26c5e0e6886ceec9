/*
 * GET request of the app; get(url) is a static factory that calls the constructor, for chained
 * calls.
 */
package com.selvanor.youkuang.core.http;

import com.xuexiang.xhttp2.request.GetRequest;

/**
 * 应用的GET请求
 */
public class CustomGetRequest extends GetRequest {

    public CustomGetRequest(String url) {
        super(url);
    }

    public static CustomGetRequest get(String url) {
        return new CustomGetRequest(url);
    }
}
