/*
 * Draws a white, round-capped 270-degree arc and spins it with an endless linear rotation
 * animator. updateAnimation starts or cancels that animator on attach, detach and every visibility
 * change. Because of this it runs only while the view is in a window and shown. setTimePeriod
 * changes how long one full turn takes.
 */
package com.melsaria.yuanchong.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** A spinning arc shown while the next page loads. It turns only while attached and shown. */
public class LoadMoreView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
        // The stroke is 4 dp converted to pixels, e.g. 8 px at density 2.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
    }

    /** Sets the seconds one turn of the arc takes. */
    public void setTimePeriod(int seconds) {
        // Multiplying by a long keeps large second counts from overflowing an int; e.g. 2 gives a
        // 2000 ms turn.
        animator.setDuration(seconds * 1000L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The arc is inset by the full stroke width, so the stroke, which is centred on the path,
        // stays inside the view bounds.
        float inset = paint.getStrokeWidth();
        canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, 0, 270, false, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        updateAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    private void updateAnimation() {
        // onVisibilityChanged may run from the super constructor, before the animator exists
        if (animator == null) {
            return;
        }
        // isShown also needs every ancestor to be visible, so hiding a parent stops the spin too.
        if (isAttachedToWindow() && isShown()) {
            // Skips start on a running animator, since start would jump the arc back to 0 degrees.
            if (!animator.isStarted()) {
                animator.start();
            }
        } else {
            animator.cancel();
        }
    }
}
