// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

/** Collects the options and applies them to a player in build(). */
public class GSYVideoOptionBuilder {
    private View thumb;
    private String url, title;
    private boolean looping;
    private int playPosition = -22;
    private GSYStateUiListener stateUiListener;
    private GSYVideoProgressListener progressListener;
    private GSYSampleCallBack callBack;

    public GSYVideoOptionBuilder setThumbImageView(View thumb) { this.thumb = thumb; return this; }
    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }
    public GSYVideoOptionBuilder setVideoTitle(String title) { this.title = title; return this; }
    public GSYVideoOptionBuilder setLooping(boolean looping) { this.looping = looping; return this; }
    public GSYVideoOptionBuilder setPlayPosition(int playPosition) { this.playPosition = playPosition; return this; }
    public GSYVideoOptionBuilder setGSYStateUiListener(GSYStateUiListener listener) { stateUiListener = listener; return this; }
    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) { progressListener = listener; return this; }
    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) { this.callBack = callBack; return this; }

    // Gestures, rotation, landscape lock, full-screen animation, cache mode, request headers and the
    // play tag (real GSY finds list players by it): the stand-in has none of these, so no effect.
    public GSYVideoOptionBuilder setIsTouchWiget(boolean b) { return this; }
    public GSYVideoOptionBuilder setCacheWithPlay(boolean b) { return this; }
    public GSYVideoOptionBuilder setRotateViewAuto(boolean b) { return this; }
    public GSYVideoOptionBuilder setLockLand(boolean b) { return this; }
    public GSYVideoOptionBuilder setShowFullAnimation(boolean b) { return this; }
    public GSYVideoOptionBuilder setNeedLockFull(boolean b) { return this; }
    public GSYVideoOptionBuilder setPlayTag(String tag) { return this; }
    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> headers) { return this; }

    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, title);
        player.setThumbImageView(thumb);
        player.setLooping(looping);
        player.setPlayPosition(playPosition);
        player.setGSYStateUiListener(stateUiListener);
        player.setGSYVideoProgressListener(progressListener);
        player.setVideoAllCallBack(callBack);
    }
}
