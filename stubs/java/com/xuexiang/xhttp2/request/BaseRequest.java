// Stand-in for XHttp2's BaseRequest: collects the parameters and flags of a request, runs it on OkHttp and
// hands the callback, on the main thread, the "data" of the {"code","message","data"} envelope as the
// callback's type (code != 0, HTTP or network failure -> onError). keepJson(true) hands over the whole body.
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xhttp2.XHttp;
import com.xuexiang.xhttp2.callback.CallBack;
import com.xuexiang.xhttp2.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    protected final String url;
    protected final Map<String, Object> params = new LinkedHashMap<>();
    private boolean accessToken;
    private boolean keepJson;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R params(Map<String, ?> map) {
        if (map != null) {
            params.putAll(map);
        }
        return (R) this;
    }

    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    public R keepJson(boolean keepJson) {
        this.keepJson = keepJson;
        return (R) this;
    }

    /** The request for url and params; token is non-null when it must be sent. */
    protected abstract Request.Builder build(HttpUrl url, String token);

    public <T> void execute(CallBack<T> callBack) {
        String token = accessToken ? XHttp.getAccessToken() : null;
        onMain(callBack::onStart);
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            onMain(() -> callBack.onError(new ApiException("请求地址错误: " + url, ApiException.UNKNOWN)));
            return;
        }
        Request.Builder builder = build(httpUrl, token);
        if (token != null) {
            builder.header("token", token);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("XHttp", "request failed: " + url, e);
                onMain(() -> callBack.onError(new ApiException("网络连接失败，请稍后重试", ApiException.NETWORK_ERROR)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                try (Response r = response) {
                    result = parse(r.code(), r.body() == null ? "" : r.body().string(), callBack.getType());
                } catch (ApiException e) {
                    onMain(() -> callBack.onError(e));
                    return;
                } catch (IOException e) {
                    onMain(() -> callBack.onError(new ApiException("网络连接失败，请稍后重试", ApiException.NETWORK_ERROR)));
                    return;
                }
                onMain(() -> {
                    try {
                        callBack.onSuccess((T) result);
                    } catch (Throwable t) {
                        Log.e("XHttp", "onSuccess failed: " + url, t);
                        callBack.onError(new ApiException(String.valueOf(t.getMessage()), ApiException.UNKNOWN));
                        return;
                    }
                    callBack.onCompleted();
                });
            }
        });
    }

    private Object parse(int httpCode, String body, Type type) throws ApiException {
        try {
            if (keepJson) {
                return type == String.class || type == Object.class ? body : GSON.fromJson(body, type);
            }
            JsonElement root = JsonParser.parseString(body);
            JsonObject envelope = root.isJsonObject() ? root.getAsJsonObject() : null;
            if (envelope == null || !envelope.has("code")) {
                throw new ApiException(httpCode >= 300 ? "服务器错误(" + httpCode + ")" : "数据解析错误",
                        httpCode >= 300 ? httpCode : ApiException.PARSE_ERROR);
            }
            int code = envelope.get("code").getAsInt();
            if (code != 0) {
                JsonElement message = envelope.get("message");
                throw new ApiException(message == null || message.isJsonNull() ? "请求失败(" + code + ")" : message.getAsString(), code);
            }
            JsonElement data = envelope.get("data");
            if (data == null || data.isJsonNull() || type == Void.class) {
                return null;
            }
            if (type == String.class) {
                return data.isJsonPrimitive() ? data.getAsString() : data.toString();
            }
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new ApiException("数据解析错误", ApiException.PARSE_ERROR);
        }
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
