// Ad SDK stand-in (the real ad service can't be had here): a numbered orange "广告" placeholder ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

class PlaceholderAd implements TTNativeExpressAd {
    private final Context context;
    private final int number;
    private final float width, height;
    private ExpressAdInteractionListener listener;
    private TextView view;

    PlaceholderAd(Context context, int number, float width, float height) {
        this.context = context;
        this.number = number;
        this.width = width;
        this.height = height;
    }

    // A placeholder has no video: no video events, nothing to interrupt.
    @Override
    public void setVideoAdListener(ExpressVideoAdListener l) { }

    @Override
    public void setCanInterruptVideoPlay(boolean b) { }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener l) {
        listener = l;
    }

    @Override
    public void render() {
        view = new TextView(context);
        view.setText("广告 " + number);
        view.setTextColor(Color.WHITE);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xCC, 0x55, 0x00));
        view.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
        view.setOnClickListener(v -> listener.onAdClicked(v, 0));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        // Render succeeds at once and never calls onRenderFail, whereas the real SDK can report a
        // render failure.
        listener.onRenderSuccess(view, width, height);
    }

    @Override
    public View getExpressAdView() {
        return view;
    }
}
