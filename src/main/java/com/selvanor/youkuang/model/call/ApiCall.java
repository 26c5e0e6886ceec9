/*
 * Runs form posts off the main thread and turns each response body into an ApiResponse. The three
 * callApi overloads differ only in the Parser they pass to call: Gson into a given type, one
 * string taken from data, or the whole JSON object. call posts the form, parses the body and falls
 * back to failure() when parsing throws or yields null. It then posts the result to the main
 * looper, so the listener always gets exactly one non-null response.
 */
package com.selvanor.youkuang.model.call;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvanor.youkuang.config.IErrorCode;
import com.zskj.sdk.data.http.AsyncHttpPostFormData;
import com.zskj.sdk.utils.ThreadPoolUtils;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 接口请求：在后台线程提交表单，在主线程回调；网络或解析失败时回调非0错误码
 */
public class ApiCall implements IErrorCode {
    static final Gson GSON = new Gson();

    /** 响应内容解析 */
    interface Parser {
        ApiResponse parse(String body) throws Exception;
    }

    /**
     * 按type（ApiResponse&lt;X&gt;）解析响应
     */
    public void callApi(String url, final Type type, AsyncHttpPostFormData postParams, ApiCallbackListener<ApiResponse> listener) {
        // ApiResponse<Void>的data不解析
        final Type parseType = type instanceof ParameterizedType
                && ((ParameterizedType) type).getActualTypeArguments()[0] == Void.class ? ApiResponse.class : type;
        // ApiResponse<Community> is parsed as given, while ApiResponse<Void> is parsed with the
        // raw ApiResponse class, so data is not bound to Void.
        call(url, postParams, listener, body -> GSON.fromJson(body, parseType));
    }

    /**
     * 结果为data中key对应的字符串
     */
    public void callApi(String url, final String key, AsyncHttpPostFormData postParams, ApiCallbackListener<ApiResponse> listener) {
        call(url, postParams, listener, body -> {
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            // A missing data object or a JSON null at key gives a null result.
            return envelope(json, data == null || data.isNull(key) ? null : data.optString(key));
        });
    }

    /**
     * 结果为整个响应JSONObject
     */
    public void callApi(String url, AsyncHttpPostFormData postParams, ApiCallbackListener<ApiResponse> listener) {
        call(url, postParams, listener, body -> {
            JSONObject json = new JSONObject(body);
            return envelope(json, json);
        });
    }

    void call(final String url, final AsyncHttpPostFormData postParams, final ApiCallbackListener<ApiResponse> listener, final Parser parser) {
        ThreadPoolUtils.submit(() -> {
            ApiResponse response;
            try {
                // An exception from the post itself reaches the outer catch and becomes
                // ERROR_NETWORK. Parse exceptions are caught separately, so the body can still be
                // inspected by failure().
                String body = postParams.post(url);
                try {
                    response = parser.parse(body);
                } catch (Exception e) {
                    response = null;
                }
                if (response == null) {
                    response = failure(body);
                }
            } catch (Exception e) {
                response = new ApiResponse<>(ERROR_NETWORK, "网络异常，请稍后重试", null, 0);
            }
            final ApiResponse result = response;
            // The listener runs on the main thread, so it may touch views directly.
            new Handler(Looper.getMainLooper()).post(() -> listener.onCallback(result));
        });
    }

    private static ApiResponse<Object> envelope(JSONObject json, Object result) {
        // A missing code defaults to ERROR_PARSE, so a body without code is never taken for
        // success (0). A missing serverTime becomes 0.
        return new ApiResponse<>(json.optInt("code", ERROR_PARSE), json.optString("message"), result, json.optLong("serverTime"));
    }

    /**
     * 解析失败：保留服务端返回的失败码，否则按解析失败处理
     */
    private static ApiResponse failure(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // optInt gives 0 when code is absent. A parsable body with a non-zero code keeps its
            // code and message, while code 0 or no code falls through to ERROR_PARSE.
            if (json.optInt("code") != 0) {
                return envelope(json, null);
            }
        } catch (Exception ignored) {
        }
        return new ApiResponse<>(ERROR_PARSE, "数据解析失败", null, 0);
    }
}
