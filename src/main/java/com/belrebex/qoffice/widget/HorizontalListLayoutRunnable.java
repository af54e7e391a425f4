/*
 * Wraps a layout request on the HorizontalListView in a Runnable, so it can be run later.
 */
package com.belrebex.qoffice.widget;

class HorizontalListLayoutRunnable
        implements Runnable {
    final HorizontalListView view;

    HorizontalListLayoutRunnable(HorizontalListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.requestLayout();
    }
}
