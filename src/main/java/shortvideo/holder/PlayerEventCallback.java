/*
 * Forwards the video player's lifecycle events for one feed item to that item's ShortVideoHolder
 * views. When preparing starts, it hides the overlay and the app-link bar and posts an EventModel
 * with code 2 on the default EventBus. Once prepared, it unmutes the player, hides both views
 * again and schedules a PrepareDelayTask. A play error clears the cached file for the URL and
 * restarts playback. The retried flag ties onPlayError to onPrepared, and holder, position and
 * appLink are fixed when ShortVideoHolder.bind creates the callback.
 */
package shortvideo.holder;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.melsaria.yuanchong.entity.AppLinkFeignRes;
import com.melsaria.yuanchong.entity.EventModel;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import org.greenrobot.eventbus.EventBus;

public class PlayerEventCallback extends GSYSampleCallBack {
    public final ShortVideoHolder shortVideoHolder;

    public final int position;
    /**
     * This is the app link the item had when the callback was built. PrepareDelayTask compares it
     * by reference with the holder's current item, so a holder bound to another item since then
     * does not show this bar.
     */
    public final AppLinkFeignRes appLink;
    /** Set by the restart after an error; a video that prepares may be restarted again. */
    public boolean retried;

    @Override
    public void onPrepared(String url, Object... objects) {
        Log.i("gsyVideoOptionBuilder", "onPrepared " + position + " " +shortVideoHolder.videoUrl);
        super.onPrepared(url, objects);
        // The app-link bar is hidden at first and shown again 1200 ms later by PrepareDelayTask,
        // and only when appLink is non-null and still bound to the holder.
        retried = false;
        GSYVideoManager.instance().setNeedMute(false);
        shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        shortVideoHolder.binding.appLinkLayout.setVisibility(View.GONE);
        // new Handler() attaches to the looper of the thread that delivers onPrepared, so the
        // delayed task runs on that same thread.
        new Handler().postDelayed(new PrepareDelayTask(this), 1200);

    }
    public PlayerEventCallback(ShortVideoHolder shortVideoHolder,int position,AppLinkFeignRes appLink){
        this.shortVideoHolder = shortVideoHolder;
        this.position = position;
        this.appLink = appLink;
    }

    @Override
    public void onComplete(String url, Object... objects) {
        Log.i("gsyVideoOptionBuilder", "onComplete " + position + " " +shortVideoHolder.videoUrl);
        super.onComplete(url, objects);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        Log.i("gsyVideoOptionBuilder", "onStartPrepared " + position + " " + shortVideoHolder.videoUrl);
        EventBus.getDefault().post(new EventModel(shortVideoHolder.videoUrl,2));
        shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        shortVideoHolder.binding.appLinkLayout.setVisibility(View.GONE);
    }
    @Override
    public void onEnterFullscreen(String url,Object... objects){
        super.onEnterFullscreen(url, objects);
        GSYVideoManager.instance().setNeedMute(false);
        // The first extra argument is cast to String and used as the title shown by the fullscreen
        // player.
        shortVideoHolder.binding.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String)objects[0]);
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        Log.i("gsyVideoOptionBuilder", "onAutoComplete");
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        super.onPlayError(url, objects);
        // Dropping the cached copy of this URL before the restart below makes the player fetch it
        // again rather than reuse the same cache.
        GSYVideoManager.instance().clearCache(shortVideoHolder.context,null,url);
        // 出错后重新开始播放
        // Only once: a second error before the video prepares leaves it failed.
        if (!retried) {
            retried = true;
            shortVideoHolder.binding.videoPlayer.startPlayLogic();
        }
        Log.i("gsyVideoOptionBuilder", "onPlayError " + url + "---");
    }
}
