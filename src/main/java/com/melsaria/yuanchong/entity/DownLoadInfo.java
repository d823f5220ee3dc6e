/*
 * Immutable: progress and done are fixed at construction, so each update needs a new instance.
 */
package com.melsaria.yuanchong.entity;

/** Download progress (percent) posted from Aria's listener. */
public class DownLoadInfo {
    private final int progress;
    private final boolean done;

    public DownLoadInfo(int progress, boolean done) {
        this.progress = progress;
        this.done = done;
    }

    public int getProgress() { return progress; }
    public boolean isDone() { return done; }
}
