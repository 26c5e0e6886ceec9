// Stand-in for XHttp2's ApiException: a failed request, with the server's (or the client's) code and message.
package com.xuexiang.xhttp2.exception;

public class ApiException extends Exception {
    public static final int UNKNOWN = 5000, PARSE_ERROR = 5001, NETWORK_ERROR = 5002;
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return getMessage();
    }
}
