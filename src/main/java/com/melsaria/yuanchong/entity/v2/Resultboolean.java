package com.melsaria.yuanchong.entity.v2;

/** Response whose data is a Boolean (record upload, like, collect). */
public class Resultboolean {
    private int code;
    private String msg;
    private Boolean data;

    public Boolean getData() { return data; }
}
