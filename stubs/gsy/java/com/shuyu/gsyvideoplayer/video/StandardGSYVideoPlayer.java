// Stand-in for GSYVideoPlayer (not served by any registry): a plain player that plays nothing on screen.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/** Reads the URL into the cache, then "plays" it at 64 KiB a second, reporting as GSY does. */
public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PREPAREING = 1, CURRENT_STATE_PLAYING = 2,
            CURRENT_STATE_PAUSE = 5, CURRENT_STATE_AUTO_COMPLETE = 6, CURRENT_STATE_ERROR = 7;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final TextView titleView;
    private final ImageView backButton, fullscreenButton;
    private View thumb;
    private String url, title;
    private boolean looping, ticking, pauseBeforePrepared, fullscreen;
    private int playPosition = -22, state;
    private volatile int session, buffered;
    private long position, duration, lastTick;
    private GSYStateUiListener stateUiListener;
    private GSYVideoProgressListener progressListener;
    private GSYSampleCallBack callback = new GSYSampleCallBack();
    private StandardGSYVideoPlayer fullPlayer;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(backButton, new LayoutParams(-2, -2, Gravity.TOP | Gravity.START)); // -2: WRAP_CONTENT
        addView(titleView, new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(fullscreenButton, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleView.setText(title);
    }

    /** Shown until playback starts; null removes it. */
    public void setThumbImageView(View thumb) {
        removeView(this.thumb);
        this.thumb = thumb;
        if (thumb != null) {
            addView(thumb, 0, new LayoutParams(-1, -1)); // -1: MATCH_PARENT
        }
    }

    public void setLooping(boolean looping) { this.looping = looping; }
    public void setPlayPosition(int playPosition) { this.playPosition = playPosition; }
    public int getPlayPosition() { return playPosition; }
    public void setGSYStateUiListener(GSYStateUiListener listener) { stateUiListener = listener; }
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { progressListener = listener; }
    public void setVideoAllCallBack(GSYSampleCallBack callBack) { callback = callBack != null ? callBack : new GSYSampleCallBack(); }
    public TextView getTitleTextView() { return titleView; }
    public ImageView getBackButton() { return backButton; }
    public ImageView getFullscreenButton() { return fullscreenButton; }
    /** The full-screen copy while it is open, else this player. */
    public StandardGSYVideoPlayer getCurrentPlayer() { return fullPlayer != null ? fullPlayer : this; }
    public GSYVideoManager getGSYVideoManager() { return GSYVideoManager.instance(); }
    public int getBuffterPoint() { return buffered; }
    public long getCurrentPositionWhenPlaying() { return ticking ? Math.min(duration, position + SystemClock.uptimeMillis() - lastTick) : position; }
    public long getDuration() { return duration; }
    public boolean isInPlayingState() { return state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE; }
    public boolean isIfCurrentIsFullscreen() { return fullscreen; }

    /** Back to the normal state: drops a pending preparation and stops playback. */
    public void initUIState() {
        session++;
        stopTicker();
        position = duration = 0;
        setState(CURRENT_STATE_NORMAL);
    }

    /** Reads the URL (http(s), file: or a path) into the cache off the main thread, then onPrepared or onPlayError. */
    public void startPlayLogic() {
        final int id = ++session;
        stopTicker();
        position = duration = buffered = 0;
        pauseBeforePrepared = false;
        final String u = url;
        final File out = GSYVideoManager.cacheFile(getContext(), null, u);
        GSYVideoManager.instance().setCurrent(out);
        setState(CURRENT_STATE_PREPAREING);
        callback.onStartPrepared(u, title, this);
        // The whole file is downloaded before onPrepared, so preparation time grows with file
        // size. Real GSY's player starts from a stream instead.
        new Thread(() -> {
            try {
                if (!out.isFile()) {
                    load(u, out, id);
                }
                final long length = out.length();
                buffered = id == session ? 100 : buffered;
                main.post(() -> {
                    if (id == session) {
                        // No media is decoded here. The duration is the file size played at 64 KiB
                        // a second, with at least 1 s. For example, 320 KiB gives 320 × 1024 ×
                        // 1000 / 65536 = 5000 ms. The real player reports the media's own
                        // duration.
                        duration = Math.max(1000, length * 1000 / (64 * 1024));
                        onPrepared();
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (id == session) {
                        setState(CURRENT_STATE_ERROR);
                        callback.onPlayError(u, title, this);
                    }
                });
            }
        }).start();
    }

    private void load(String u, File out, int id) throws IOException {
        URLConnection c = new URL(u.startsWith("/") ? "file:" + u : u).openConnection();
        out.getParentFile().mkdirs();
        File part = new File(out.getPath() + "." + Thread.currentThread().getId());
        try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(part)) {
            long total = c.getContentLengthLong(), done = 0;
            byte[] b = new byte[16384];
            for (int n; (n = in.read(b)) > 0; ) {
                os.write(b, 0, n);
                done += n;
                if (total > 0 && id == session) {
                    buffered = (int) Math.min(100, done * 100 / total);
                }
            }
        }
        if (!part.renameTo(out)) {
            throw new IOException("cannot cache " + u);
        }
    }

    /** The media is ready: plays, or stays paused when onVideoPause came during preparation. */
    protected void onPrepared() {
        if (pauseBeforePrepared) {
            setState(CURRENT_STATE_PAUSE);
            return;
        }
        setState(CURRENT_STATE_PLAYING);
        callback.onPrepared(url, title, this);
        startTicker();
    }

    public void onVideoPause() {
        stopTicker();
        if (state == CURRENT_STATE_PREPAREING && duration == 0) {
            pauseBeforePrepared = true;
        } else if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PREPAREING) {
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        pauseBeforePrepared = false;
        if (state == CURRENT_STATE_PAUSE) {
            setState(CURRENT_STATE_PLAYING);
            startTicker();
        }
    }

    /** Opens a full-size copy over the activity's content; its back button closes it (no bars to hide here). */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        // The copy gets only the URL and title and is never started, so it does not play. Real GSY
        // carries the running playback into its full-screen player.
        final StandardGSYVideoPlayer full = new StandardGSYVideoPlayer(context);
        full.setUp(url, title);
        full.fullscreen = true;
        full.setBackgroundColor(Color.BLACK);
        full.backButton.setOnClickListener(v -> {
            content.removeView(full);
            fullPlayer = null;
        });
        content.addView(full, new LayoutParams(-1, -1));
        fullPlayer = full;
        callback.onEnterFullscreen(url, title, this);
        return full;
    }

    private void setState(int newState) {
        state = newState;
        if (thumb != null) {
            thumb.setVisibility(newState < CURRENT_STATE_PLAYING ? VISIBLE : GONE);
        }
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(newState);
        }
    }

    /** Every 300 ms: advances the position, reports progress, and at the end completes or loops. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Position advances by wall-clock uptime, not by decoded frames. Seeks and buffering
            // stalls therefore never happen here, unlike with a real player.
            advance();
            if (progressListener != null) {
                progressListener.onProgress(position * 100 / duration, buffered, position, duration);
            }
            if (position >= duration) {
                callback.onAutoComplete(url, title, StandardGSYVideoPlayer.this);
                if (!looping) {
                    ticking = false;
                    setState(CURRENT_STATE_AUTO_COMPLETE);
                    return;
                }
                position = 0;
            }
            main.postDelayed(this, 300);
        }
    };

    private void advance() {
        long now = SystemClock.uptimeMillis();
        position = Math.min(duration, position + now - lastTick);
        lastTick = now;
    }

    private void startTicker() {
        lastTick = SystemClock.uptimeMillis();
        ticking = true;
        main.postDelayed(tick, 300);
    }

    private void stopTicker() {
        if (ticking) {
            advance();
            ticking = false;
            main.removeCallbacks(tick);
        }
    }
}
