package shortvideo.holder;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.melsaria.yuanchong.entity.AppLinkFeignRes;
import com.melsaria.yuanchong.entity.EventModel;

/**
 * A new instance is created on every video bind, tied to that bind's position and appLink.
 */
public class PlayerEventCallback extends hg.b_2 {
    public final ShortVideoHolder shortVideoHolder;

    public final int position;
    public final AppLinkFeignRes appLink;

    @Override
    public void E(String url, Object... objects) {
        Log.i("gsyVideoOptionBuilder", "onPrepared " + position + " " +shortVideoHolder.videoUrl);
        super.E(url, objects);
        // The app-link bar is hidden at first and shown again 1200 ms later by PrepareDelayTask,
        // and only when appLink is non-null.
        com.shuyu.gsyvideoplayer.b_2.D().v(false);
        shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        shortVideoHolder.binding.appLinkLayout.setVisibility(View.GONE);
        new Handler().postDelayed(new PrepareDelayTask(this), 1200);

    }
    public PlayerEventCallback(ShortVideoHolder shortVideoHolder,int position,AppLinkFeignRes appLink){
        this.shortVideoHolder = shortVideoHolder;
        this.position = position;
        this.appLink = appLink;
    }

    @Override
    public void M(String url, Object... objects) {
        Log.i("gsyVideoOptionBuilder", "onComplete " + position + " " +shortVideoHolder.videoUrl);
        super.M(url, objects);
    }

    @Override
    public void f0(String url, Object... objects) {
        super.f0(url, objects);
        Log.i("gsyVideoOptionBuilder", "onStartPrepared " + position + " " + shortVideoHolder.videoUrl);
        // Uses the holder's current videoUrl field, not the url argument, so it reflects the
        // holder's latest bind.
        ap.c_2.f().o(new EventModel(shortVideoHolder.videoUrl,2));
        shortVideoHolder.binding.overlayView.setVisibility(View.GONE);
        shortVideoHolder.binding.appLinkLayout.setVisibility(View.GONE);
    }
    @Override
    public void o0(String url,Object... objects){
        super.o0(url, objects);
        com.shuyu.gsyvideoplayer.b_2.D().v(false);
        // The first extra argument must be a String, or the cast fails.
        shortVideoHolder.binding.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String)objects[0]);
    }

    @Override
    public void q(String url, Object... objects) {
        super.q(url, objects);
        Log.i("gsyVideoOptionBuilder", "onAutoComplete");
    }

    @Override
    public void t(String url, Object... objects) {
        super.t(url, objects);
        com.shuyu.gsyvideoplayer.b_2.D().f(shortVideoHolder.context,null,url);
        // 出错后重新开始播放
        shortVideoHolder.binding.videoPlayer.startPlayLogic();
        Log.i("gsyVideoOptionBuilder", "onPlayError " + url + "---");
    }
}
