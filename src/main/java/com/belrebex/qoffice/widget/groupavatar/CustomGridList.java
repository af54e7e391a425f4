/*
 * Lays out up to nine adapter views as equal square cells inside a square. refresh copies the
 * adapter's views into children once; no observer is registered, so data changes show only after
 * another setAdapter or refresh. columns picks the grid size from the child count. onMeasure gives
 * every cell the side divided by columns, and onLayout centres the block vertically and each short
 * row horizontally.
 */
package com.belrebex.qoffice.widget.groupavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A square group avatar: the adapter's first views (up to nine) tiled in a grid, one cell for one
 * view, 2 x 2 for up to four and 3 x 3 beyond that; a short last row is centred.
 */
public class CustomGridList extends ViewGroup {

    private static final int MAX_ITEMS = 9;
    private ListAdapter adapter;

    public CustomGridList(Context context) {
        super(context);
    }

    public CustomGridList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        refresh();
    }

    /**
     * Rebuilds the cells from the adapter.
     */
    public void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // Adapter items beyond the ninth are never shown.
        int count = Math.min(adapter.getCount(), MAX_ITEMS);
        for (int i = 0; i < count; i++) {
            // Passes no convert view, so every refresh builds fresh child views.
            addView(adapter.getView(i, null, this));
        }
    }

    private int columns() {
        int count = getChildCount();
        // 0 or 1 child gives 1 column, 2 to 4 give 2, and 5 to 9 give 3; for example, 5 children
        // give 3 columns and 2 rows.
        return count <= 1 ? 1 : count <= 4 ? 2 : 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The side is the smaller of the two offered sizes; for example, width 120 with 5 children
        // gives 40 px cells.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        // An unspecified height carries no usable bound, so the width alone sets the side.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        int cell = size / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columns();
        // Ceiling division: 5 children in 3 columns give 2 rows.
        int rows = (count + columns - 1) / columns;
        int cell = (r - l) / columns;
        // Centres the block vertically: a 120 px side with 2 rows of 40 gives top 20.
        int top = ((b - t) - rows * cell) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            // Only the last row can be short; with 5 children it holds 2.
            int inRow = row == rows - 1 ? count - row * columns : columns;
            // Centres each row: the 2-item last row starts at (120 - 80) / 2 = 20, so its cells
            // sit at 20 and 60.
            int left = ((r - l) - inRow * cell) / 2 + (i % columns) * cell;
            View child = getChildAt(i);
            child.layout(left, top + row * cell, left + cell, top + row * cell + cell);
        }
    }
}
