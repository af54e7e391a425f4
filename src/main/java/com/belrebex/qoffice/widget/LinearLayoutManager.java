/*
 * Extends the support LinearLayoutManager with auto-measure on, so the list sizes itself to its
 * items, and keeps the RecyclerView so setMode can set that view's over-scroll mode.
 */
package com.belrebex.qoffice.widget;

import android.support.v7.widget.RecyclerView;

/**
 * A linear layout manager for a RecyclerView that wraps its content. setMode takes a View
 * over-scroll mode (2 = OVER_SCROLL_NEVER) and applies it to the RecyclerView.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    private final RecyclerView view;

    public LinearLayoutManager(RecyclerView view, int orientation, boolean reverseLayout) {
        super(view.getContext(), orientation, reverseLayout);
        this.view = view;
        setAutoMeasureEnabled(true);
    }

    public void setMode(int overScrollMode) {
        view.setOverScrollMode(overScrollMode);
    }
}
