// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer.listener;

/** The player's events, each (url, title, player); does nothing: subclasses override the ones they need. */
public class GSYSampleCallBack {
    public void onStartPrepared(String url, Object... objects) { }
    public void onPrepared(String url, Object... objects) { }
    public void onAutoComplete(String url, Object... objects) { }
    public void onComplete(String url, Object... objects) { }
    public void onEnterFullscreen(String url, Object... objects) { }
    public void onPlayError(String url, Object... objects) { }
}
