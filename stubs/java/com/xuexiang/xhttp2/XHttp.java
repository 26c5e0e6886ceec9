// Stand-in for XHttp2's XHttp settings: the access token that requests built with accessToken(true) send.
package com.xuexiang.xhttp2;

public final class XHttp {
    private static volatile String sAccessToken;

    private XHttp() {
    }

    /** Set by the app's TokenManager; null sends no token. */
    public static void setAccessToken(String token) {
        sAccessToken = token;
    }

    public static String getAccessToken() {
        return sAccessToken;
    }
}
