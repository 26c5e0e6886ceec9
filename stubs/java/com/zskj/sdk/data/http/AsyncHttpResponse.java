// Stand-in for the zskj SDK's AsyncHttpResponse: the body of an answered post.
package com.zskj.sdk.data.http;

public class AsyncHttpResponse {
    private final String body;

    public AsyncHttpResponse(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }
}
