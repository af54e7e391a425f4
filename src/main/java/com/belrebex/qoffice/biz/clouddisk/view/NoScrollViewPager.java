/*
 * Turns off swiping by refusing every touch event, both in the intercept step and in the handle
 * step.
 */
package com.belrebex.qoffice.biz.clouddisk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swipes never turn; its pages change only through setCurrentItem (for example
 * from tabs).
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here keeps touches flowing to the pages' own views, and onTouchEvent
        // returning false lets them reach the parent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
