package com.melsaria.yuanchong.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * The pager's player. It knows which position is playing now, so a player whose page is no
 * longer current does not start when its preparation ends.
 */
public class VideoPlay extends StandardGSYVideoPlayer {
    private int nowPosion = -1;
    private int pausePosion = -1;

    public VideoPlay(Context context) {
        super(context);
    }

    public VideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Percent watched: 0 while the duration is unknown. */
    public int getProgress() {
        long duration = getDuration();
        return duration > 0 ? (int) (getCurrentPositionWhenPlaying() * 100 / duration) : 0;
    }

    /** The position now playing; -1 for none. */
    public void setNowPosion(int nowPosion) {
        this.nowPosion = nowPosion;
    }

    /** The position just paused. */
    public void setPausePosion(int pausePosion) {
        this.pausePosion = pausePosion;
    }

    /** Starting this player makes its page the current one. */
    @Override
    public void startPlayLogic() {
        nowPosion = getPlayPosition();
        pausePosion = -1;
        super.startPlayLogic();
    }

    @Override
    protected void onPrepared() {
        if (getPlayPosition() != nowPosion || getPlayPosition() == pausePosion) {
            onVideoPause();
            return;
        }
        super.onPrepared();
    }
}
