// Stand-in for XHttp2's GetRequest: a GET with the params in the query (the token goes as header only).
package com.xuexiang.xhttp2.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder build(HttpUrl url, String token) {
        HttpUrl.Builder query = url.newBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                query.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return new Request.Builder().url(query.build()).get();
    }
}
