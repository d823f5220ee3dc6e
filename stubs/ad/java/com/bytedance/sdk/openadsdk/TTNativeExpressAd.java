// Ad SDK stand-in: the real ad service can't be had here.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    void setVideoAdListener(ExpressVideoAdListener listener);
    void setCanInterruptVideoPlay(boolean canInterrupt);
    void setExpressInteractionListener(ExpressAdInteractionListener listener);
    void render();
    View getExpressAdView();

    interface ExpressVideoAdListener {
        void onVideoLoad();
        void onVideoError(int errorCode, int extraCode);
        void onVideoAdStartPlay();
        void onVideoAdPaused();
        void onVideoAdContinuePlay();
        void onProgressUpdate(long current, long duration);
        void onVideoAdComplete();
        void onClickRetry();
    }

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }
}
