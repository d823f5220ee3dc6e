package com.melsaria.yuanchong.network;

/** Generic server response {code, msg, data}. */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;
}
