/*
 * Relays adapter changes to the HorizontalListView. A change sets dataChanged while holding the
 * view's lock, then redraws and lays out again. An invalidation resets the view first.
 */
package com.belrebex.qoffice.widget;

import android.database.DataSetObserver;

class HorizontalListObserver
        extends DataSetObserver {
    final HorizontalListView view;

    HorizontalListObserver(HorizontalListView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        synchronized (this.view) {
            this.view.dataChanged = true;
        }
        this.view.invalidate();
        this.view.requestLayout();
    }

    @Override
    public void onInvalidated() {
        this.view.reset();
        this.view.invalidate();
        this.view.requestLayout();
    }
}
