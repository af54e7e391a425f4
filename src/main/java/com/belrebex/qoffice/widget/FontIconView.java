/*
 * Gives press feedback by animating scale from the touch handler, and leaves click handling to
 * TextView.
 */
package com.belrebex.qoffice.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A FontIcon that shrinks while pressed. animState: 0 idle, 1 shrinking, 3 shrunk, 2 growing back.
 */
public class FontIconView extends FontIcon {

    int animState;

    public FontIconView(Context context) {
        super(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press shrinks only from idle, so a second down while an animation runs starts
                // nothing.
                if (animState == 0) {
                    animState = 1;
                    scaleTo(0.85f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release grows back from shrinking or shrunk alike, so a quick tap is restored
                // too.
                if (animState == 1 || animState == 3) {
                    animState = 2;
                    scaleTo(1f);
                }
                break;
        }
        // Returning super's result keeps normal click and pressed-state handling.
        return super.onTouchEvent(event);
    }

    private void scaleTo(float scale) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale));
        animator.setDuration(100);
        // Each animation gets its own FontIconAnimationListener holding this view.
        animator.addListener(new FontIconAnimationListener(this));
        animator.start();
    }
}
