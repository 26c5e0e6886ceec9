// Stand-in for XHttp2's BaseBodyRequest: a POST whose body is the form params, a JSON string (params then go
// to the query) or a multipart upload of one file with the params as fields. The token goes in as field "token".
package com.xuexiang.xhttp2.request;

import android.os.Handler;
import android.os.Looper;

import com.xuexiang.xhttp2.callback.impl.IProgressResponseCallBack;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {
    private String json;
    private String fileKey;
    private File file;
    private IProgressResponseCallBack progress;

    protected BaseBodyRequest(String url) {
        super(url);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R uploadFile(String key, File file, IProgressResponseCallBack progress) {
        this.fileKey = key;
        this.file = file;
        this.progress = progress;
        return (R) this;
    }

    @Override
    protected Request.Builder build(HttpUrl url, String token) {
        RequestBody body;
        if (json != null) {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            url = query.build();
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        } else if (file != null) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (token != null) {
                multipart.addFormDataPart("token", token);
            }
            body = multipart.addFormDataPart(fileKey, file.getName(), new FileBody(file, progress)).build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getValue() != null) {
                    form.add(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (token != null) {
                form.add("token", token);
            }
            body = form.build();
        }
        return new Request.Builder().url(url).post(body);
    }

    /** A file body that reports the bytes written. */
    private static final class FileBody extends RequestBody {
        private final File file;
        private final IProgressResponseCallBack progress;

        FileBody(File file, IProgressResponseCallBack progress) {
            this.file = file;
            this.progress = progress;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            Buffer buffer = new Buffer();
            try (Source source = Okio.source(file)) {
                for (long n; (n = source.read(buffer, 8192)) != -1; ) {
                    sink.write(buffer, n);
                    written += n;
                    if (progress != null) {
                        long done = written;
                        new Handler(Looper.getMainLooper()).post(() -> progress.onResponseProgress(done, total, done == total));
                    }
                }
            }
        }
    }
}
