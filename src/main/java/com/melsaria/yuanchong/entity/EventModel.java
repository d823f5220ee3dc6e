package com.melsaria.yuanchong.entity;

/** Preload event: type 1 = url is cached, preload the next ones; 2 = cancel the preload of url. */
public class EventModel {
    private final String url;
    private final int type;

    public EventModel(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() { return url; }
    public int getType() { return type; }
}
