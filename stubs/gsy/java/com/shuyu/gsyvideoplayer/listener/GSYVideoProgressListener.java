// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer.listener;

/** progress and secProgress (buffered) in percent, currentPosition and duration in ms. */
public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
