/*
 * Defines the two sides of the lock screen's MVP pair: the Presenter owns the list, adapter,
 * loading, ads and watch history, keyed by adapter position, while the View does the scrolling,
 * playback and visibility changes.
 */
package com.melsaria.yuanchong.lockview;

import com.melsaria.yuanchong.entity.EventModel;
import com.melsaria.yuanchong.entity.LockDataEvent;

import adapter.LockVideoAdapter;
import callback.DataCallback;
import mvp.BasePresenter;
import mvp.BaseView;

public class LockContract {
    public interface Presenter extends BasePresenter {
        void loadData(boolean refresh, DataCallback callback);
        void loadMore();
        void refreshList();

        /**
         * Receives the selected position, the scroll direction of +1 or -1 and the progress of the
         * video just paused.
         */
        void recordWatch(int nowPosion,int scroll,int pausedProgress);

        boolean isCourseSeen();

        void markCourseSeen();

        boolean hasVideoUrl(int nowPosion);

        boolean isLastPosition(int position);

        void preloadImages(int position);

        boolean prepareAd(int nowPosion);

        void checkAdTrigger(int nowPosion);

        void pausePlayback();

        void playCurrent();

        void onLockDataEvent(LockDataEvent event);
        void onEventModel(EventModel event);

        /**
         * Called once, by the view's pager setup.
         */
        LockVideoAdapter createAdapter();
        int getItemCount();

        void reportWatchHistory();

        boolean hasFnDrawData(int nowPosion);
    }

    public interface View extends BaseView<Presenter> {
        void scrollToPosition(int nowPosion);

        void pauseVideo(int nowPosion);

        void playVideoAt(int nowPosion);

        void setHintHidden(boolean hidden);
        void showLoading(boolean loading, String msg);
        /**
         * The view stores the value as its loading flag, which decides whether another loadMore
         * may start.
         */
        void onLoadState(boolean state);

        void setTopHidden(boolean hidden);

    }
}
