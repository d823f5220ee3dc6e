package com.melsaria.yuanchong.entity;

import event.OpenPageEvent;

/** Asks the lock screen to enter the app, with a prompt (isShowPop) or at once, optionally opening a page. */
public class ShowEnterAppEvent {
    private String content;
    private OpenPageEvent openPageEvent;
    private boolean isShowPop = true;

    public ShowEnterAppEvent() {
    }

    public ShowEnterAppEvent(String content) {
        this.content = content;
    }

    public ShowEnterAppEvent(String content, OpenPageEvent page) {
        this(content);
        this.openPageEvent = page;
    }

    public ShowEnterAppEvent(String content, OpenPageEvent page, boolean isShowPop) {
        this(content, page);
        this.isShowPop = isShowPop;
    }

    public String getContent() { return content; }
    public OpenPageEvent getOpenPageEvent() { return openPageEvent; }
    public boolean getIsShowPop() { return isShowPop; }
}
