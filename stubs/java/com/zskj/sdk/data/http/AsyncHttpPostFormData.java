// Stand-in for the zskj SDK's AsyncHttpPostFormData: form fields posted as multipart/form-data on
// OkHttp. post() is synchronous (for background threads); postFile() is asynchronous, sends File
// values and String paths of existing files as file parts, and answers on the main thread.
package com.zskj.sdk.data.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AsyncHttpPostFormData {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** Later values replace earlier ones under the same name; null values are not sent. */
    private final Map<String, Object> formData = new LinkedHashMap<>();

    public void addFormData(String name, Object value) {
        formData.put(name, value);
    }

    /** Posts the fields and returns the response body, whatever the HTTP status. */
    public String post(String url) throws IOException {
        try (Response response = CLIENT.newCall(request(url, false)).execute()) {
            return response.body().string();
        }
    }

    public void postFile(String url, final AsyncResponseHandler handler) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request(url, true)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> handler.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    final String body = r.body().string();
                    main.post(() -> handler.onSuccess(new AsyncHttpResponse(body)));
                } catch (final IOException e) {
                    main.post(() -> handler.onFailure(e));
                }
            }
        });
    }

    private Request request(String url, boolean pathsAsFiles) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> field : formData.entrySet()) {
            Object value = field.getValue();
            File file = value instanceof File ? (File) value : null;
            if (pathsAsFiles && value instanceof String && new File((String) value).isFile()) {
                file = new File((String) value);
            }
            if (file != null) {
                body.addFormDataPart(field.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else if (value != null) {
                body.addFormDataPart(field.getKey(), String.valueOf(value));
            }
        }
        return new Request.Builder().url(url).post(body.build()).build();
    }
}
