/*
 * Copies the on-screen bounds of one bar view into the histogram's barRects array at the same
 * index, so the stored rectangles follow the laid-out bars.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.graphics.Rect;

class HistogramBarTask implements Runnable {
    final PedometerHistogramView view;
    final int index;

    HistogramBarTask(PedometerHistogramView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        // A top of 0 means the bar has not been laid out yet
        int top = view.barViews[index].getTop();
        if (top == 0)
            return;
        // A new Rect is built on each run and replaces any earlier bounds at this index.
        view.barRects[index] = new Rect(view.barViews[index].getLeft(), view.barViews[index].getTop(), view.barViews[index].getRight(), view.barViews[index].getBottom());
    }
}
