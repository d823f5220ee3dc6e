package com.melsaria.yuanchong.entity;

import java.util.List;

/** Sticky event with the first items of the lock screen (the lock page item first). */
public class LockDataEvent {
    private final List<ShortVideoInfo> list;

    public LockDataEvent(List<ShortVideoInfo> list) {
        this.list = list;
    }

    public List<ShortVideoInfo> getList() { return list; }
}
