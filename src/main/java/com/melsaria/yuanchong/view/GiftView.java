/*
 * An ImageView that passes clicks to an optional OnMenuListener and can rock back and forth as a
 * reminder. startRemind, stopRemind and isReminding share the single shake animator, and
 * isReminding reports whether it exists.
 */
package com.melsaria.yuanchong.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The gift button: a click calls the menu listener; startRemind shakes it until stopRemind. */
public class GiftView extends ImageView {
    private OnMenuListener menuListener;
    private ObjectAnimator shake;

    public interface OnMenuListener {
        void onMenuClick();
    }

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (menuListener != null) {
                menuListener.onMenuClick();
            }
        });
    }

    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void startRemind() {
        // A second startRemind while shaking is ignored, so at most one animator runs.
        if (shake == null) {
            // The rotation keyframes are in degrees: two swings between -15 and 15, then back to
            // 0, looping every 800 ms.
            shake = ObjectAnimator.ofFloat(this, "rotation", 0f, -15f, 15f, -15f, 15f, 0f);
            shake.setDuration(800);
            shake.setRepeatCount(ValueAnimator.INFINITE);
            shake.start();
        }
    }

    public void stopRemind() {
        if (shake != null) {
            shake.cancel();
            shake = null;
        }
        // Resets the angle even when nothing ran, because cancel leaves the view at whatever angle
        // it had reached.
        setRotation(0f);
    }

    public boolean isReminding() {
        return shake != null;
    }
}
