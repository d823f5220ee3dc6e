// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
