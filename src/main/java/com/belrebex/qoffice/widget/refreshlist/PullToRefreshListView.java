/*
 * Supplies a ListView to the generic pull-to-refresh container. The base class asks it to build
 * the list, to place the header row in it, to say when a pull may start, and to jump back to the
 * top. A pull is allowed only when the list is scrolled fully to its top, so dragging down in the
 * middle of the list still scrolls it normally.
 */
package com.belrebex.qoffice.widget.refreshlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView with the pull-to-refresh header as its first header row.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // attrs carries this widget's own XML id, which the inner list would otherwise copy;
        // clearing it keeps two views in the hierarchy from sharing one id.
        listView.setId(View.NO_ID);
        return listView;
    }

    @Override
    protected void addRefreshableView(ListView view, View header) {
        // The last argument makes the header row unselectable, so taps and focus skip it.
        view.addHeaderView(header, null, false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected boolean isReadyForPull() {
        if (refreshableView.getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = refreshableView.getChildAt(0);
        // A null first child (an empty list) counts as ready; otherwise that child's top must not
        // sit above the top padding, so a first row scrolled 10 px up returns false.
        return first == null || first.getTop() >= refreshableView.getPaddingTop();
    }

    @Override
    protected void scrollToTop() {
        // Position 0 is the header row, since it was added as the first header.
        refreshableView.setSelection(0);
    }
}
