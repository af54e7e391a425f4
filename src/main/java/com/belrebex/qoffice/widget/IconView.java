/*
 * Makes a FontIcon a tap target that can give scaling feedback while pressed. In MODE_SCALE a
 * press starts a 100 ms shrink to 85%, and a release or cancel starts growing back to full size.
 * An IconViewAnimatorListener is attached to each animation. Clicks reach the listener through
 * performClick.
 */
package com.belrebex.qoffice.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A clickable FontIcon. In action mode 2 it shrinks while pressed; animationState: 0 idle,
 * 1 shrinking, 3 shrunk, 2 growing back. A tap reports onIconClick.
 */
public class IconView extends FontIcon {

    public static final int MODE_CLICK = 1;
    public static final int MODE_SCALE = 2;

    int animationState;
    /**
     * With the default MODE_CLICK, touches never scale the icon.
     */
    private int actionMode = MODE_CLICK;
    private OnIconClickListener iconClickListener;

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconClickListener(OnIconClickListener listener) {
        this.iconClickListener = listener;
        // Clickable, so the base onTouchEvent turns a tap into performClick.
        setClickable(true);
    }

    public void setActionMode(int actionMode) {
        this.actionMode = actionMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only from idle, so a press during an animation does not start another shrink;
                // this class sets only states 1 and 2.
                if (actionMode == MODE_SCALE && animationState == 0) {
                    animationState = 1;
                    scaleTo(0.85f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Grow back whether the icon is still shrinking or already shrunk.
                if (animationState == 1 || animationState == 3) {
                    animationState = 2;
                    scaleTo(1f);
                }
                break;
        }
        // Scaling never consumes the event; the base class still does click detection.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Base handling runs first, and the call reports handled whenever a listener is set.
        boolean handled = super.performClick();
        if (iconClickListener != null) {
            iconClickListener.onIconClick(this);
            return true;
        }
        return handled;
    }

    private void scaleTo(float scale) {
        // Both axes animate together, so the icon keeps its proportions.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", scale), PropertyValuesHolder.ofFloat("scaleY", scale));
        animator.setDuration(100);
        animator.addListener(new IconViewAnimatorListener(this));
        animator.start();
    }

    public interface OnIconClickListener {
        void onIconClick(IconView iconView);
    }
}
