/*
 * Wraps a four-column GridView in a vertical LinearLayout inside the ScrollView, so headers, grid
 * and footers scroll as one. The inner Grid handles long presses and touches itself and drives the
 * adapter through moveItem and setEditPosition; the adapter must implement DraggableAdapter.
 * dragPosition is the only drag state, and -1 means idle.
 */
package com.belrebex.qoffice.biz.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * A scrolling grid with header and footer views above and below it. A long press on one of the
 * adapter's apps starts a drag: the app follows the finger from cell to cell until it is let go.
 * Item positions are the adapter's, headers not counted.
 */
public class DragGridView extends ScrollView {

    private final LinearLayout content;
    private final Grid grid;
    /**
     * Number of headers added so far; it is also the index at which the next header goes, just
     * above the grid.
     */
    private int headerCount;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content);
        grid = new Grid(context);
        grid.setNumColumns(4);
        content.addView(grid);
    }

    public void addHeaderView(View view) {
        // For example, the first header goes to index 0 and the second to 1, pushing the grid to
        // 2, so header order is kept.
        content.addView(view, headerCount++);
    }

    public void addFooterView(View view) {
        // Appended at the end, so footers follow the grid in the order added.
        content.addView(view);
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }

    class Grid extends GridView implements AdapterView.OnItemLongClickListener {
        private int dragPosition = -1;

        Grid(Context context) {
            super(context);
            setOnItemLongClickListener(this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // As tall as all its rows, so the outer scroll view scrolls it with the headers.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            DraggableAdapter adapter = (DraggableAdapter) getAdapter();
            // Items from getAppCount on cannot be dragged; returning false leaves the long press
            // unconsumed.
            if (position >= adapter.getAppCount()) {
                return false;
            }
            dragPosition = position;
            adapter.setEditPosition(position);
            // Stops the outer ScrollView from taking the following moves as a scroll.
            requestDisallowInterceptTouchEvent(true);
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (dragPosition == -1) {
                return super.onTouchEvent(ev);
            }
            DraggableAdapter adapter = (DraggableAdapter) getAdapter();
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                int entering = pointToPosition((int) ev.getX(), (int) ev.getY());
                // Moves only onto another valid app cell. For example, dragging item 1 into cell 3
                // calls moveItem(1, 3), and the dragged item is then tracked at 3.
                if (entering != INVALID_POSITION && entering != dragPosition && entering < adapter.getAppCount()) {
                    adapter.moveItem(dragPosition, entering);
                    dragPosition = entering;
                    adapter.setEditPosition(dragPosition);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                // Up or cancel ends the drag and clears the edit mark.
                dragPosition = -1;
                adapter.setEditPosition(-1);
            }
            // Every event of a drag is consumed, so no item click fires when the drag ends.
            return true;
        }
    }
}
