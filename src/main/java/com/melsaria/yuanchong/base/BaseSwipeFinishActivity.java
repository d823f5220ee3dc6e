package com.melsaria.yuanchong.base;

import android.app.Activity;
import android.view.MotionEvent;

/** An Activity that, once initSwipeFinish() was called, finishes on a swipe to the right ("swipe right to unlock"). */
public class BaseSwipeFinishActivity extends Activity {
    private boolean swipeFinish;
    private float downX, downY;

    public void initSwipeFinish() {
        swipeFinish = true;
    }

    /** Watches every touch before the views get it, so the pager still receives its events. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeFinish) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A mostly horizontal move to the right over a third of the screen width.
                if (dx > getResources().getDisplayMetrics().widthPixels / 3f && Math.abs(dx) > Math.abs(dy)) {
                    finish();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
