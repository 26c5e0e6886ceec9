// Stand-in for XHttp2's PostRequest: a POST request (form, JSON or upload; see BaseBodyRequest).
package com.xuexiang.xhttp2.request;

public class PostRequest extends BaseBodyRequest<PostRequest> {
    public PostRequest(String url) {
        super(url);
    }
}
