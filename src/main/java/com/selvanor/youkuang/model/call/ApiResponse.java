/*
 * Holds the response envelope, which Gson fills by reflection or ApiCall builds through the full
 * constructor. getResult returns the data field.
 */
package com.selvanor.youkuang.model.call;

/**
 * 接口响应：{"code":0,"message":"...","data":...,"serverTime":...}，code为0表示成功
 */
public class ApiResponse<T> {
    private int code;
    private String message;
    private T data;
    private long serverTime;

    /**
     * Lets Gson create an instance before it sets the fields.
     */
    public ApiResponse() {
    }

    public ApiResponse(int code, String message, T data, long serverTime) {
        this.code = code;
        this.message = message;
        this.data = data;
        this.serverTime = serverTime;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return data;
    }

    public long getServerTime() {
        return serverTime;
    }
}
