/*
 * POST request of the app with a static factory for chained calls, plus getDefaultParams, which
 * builds a fresh common parameter map on each call.
 */
package com.selvanor.youkuang.core.http;

import com.xuexiang.xhttp2.request.PostRequest;
import com.xuexiang.xutil.XUtil;
import com.zskj.sdk.utils.SystemUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 应用的POST请求
 */
public class CustomPostRequest extends PostRequest {

    public CustomPostRequest(String url) {
        super(url);
    }

    public static CustomPostRequest post(String url) {
        return new CustomPostRequest(url);
    }

    /**
     * 公共参数（可继续添加）
     */
    public static Map<String, Object> getDefaultParams() {
        // TreeMap keeps keys sorted, so the parameters always iterate in alphabetical order.
        Map<String, Object> params = new TreeMap<>();
        params.put("appId", 2071);
        params.put("appOfficeId", "819231696481210368");
        // Read from the app context on every call.
        params.put("appVersion", SystemUtil.getVersionName(XUtil.getContext()));
        return params;
    }
}
