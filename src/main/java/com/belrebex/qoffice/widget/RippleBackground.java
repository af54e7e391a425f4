/*
 * Draws RIPPLE_COUNT rings centred in the layout. startRipple creates an endless 3-second animator
 * that runs from 0 to 1. Each update stores the value as phase and requests a redraw, and onDraw
 * turns phase into each ring's radius and alpha. Detaching cancels and drops the animator, so
 * nothing is drawn until startRipple runs again.
 */
package com.belrebex.qoffice.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Draws rings that grow from the centre and fade out, behind its children, once startRipple runs.
 */
public class RippleBackground extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final int RIPPLE_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float phase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        // ViewGroups skip onDraw by default, so without this the rings would never appear.
        setWillNotDraw(false);
    }

    public void startRipple() {
        // A second call while an animator exists is ignored, so only one animator ever drives
        // phase.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(this);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        phase = (Float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RIPPLE_COUNT; i++) {
            // Rings are a third of a cycle apart: at phase 0.8 they sit at 0.8, 0.13 and 0.47 of
            // the maximum radius.
            float f = (phase + (float) i / RIPPLE_COUNT) % 1f;
            // Alpha falls from 120 at the centre to 0 at the edge; f 0.8 gives 24.
            paint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
    }
}
