package com.melsaria.yuanchong.entity;

/** Asks the lock screen whether it is alive (finish false) or to close (finish true). */
public class LockLiveEvent {
    private final boolean finish;

    public LockLiveEvent(boolean finish) {
        this.finish = finish;
    }

    public boolean getFinish() { return finish; }
}
