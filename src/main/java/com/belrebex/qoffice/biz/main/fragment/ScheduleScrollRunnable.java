/*
 * Builds a single ACTION_UP touch event at the horizontal centre of the screen, near the top of
 * the schedule fragment's date detail row, and dispatches it to the move layout. toggleViewMode
 * posts it with a 200 ms delay after changing the move range.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

class ScheduleScrollRunnable implements Runnable {
    final ScheduleFragment fragment;

    ScheduleScrollRunnable(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    // Sends a touch-up at the date row so the move layout settles into place.
    @Override
    public void run() {
        int temp[] = new int[2];
        fragment.dateDetailLayout.getLocationOnScreen(temp);
        float x = CommonUtils.getScreenWidth(fragment.getActivity()) / 2;
        // Y is the row's top on screen minus the status bar and title heights, plus 15 pixels; for
        // example, a top of 400, a status bar of 50 and a title of 100 give 265.
        float downY = temp[1] - CommonUtils.getStatusBarHeight((Context) fragment.getActivity()) - fragment.getResources().getDimension(R.dimen.title_height) + 15.0F;
        // The down time is now and the event time is 100 ms later, with meta state 0.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, x, downY, 0);
        fragment.moveLayout.dispatchTouchEvent(event);
    }
}
