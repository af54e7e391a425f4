/*
 * Lays adapter items out in a row and scrolls them by moving the children's positions, not by View
 * scrolling. Every layout pass runs the same steps in onLayout. It clamps the target offset, works
 * out the shift dx from the last applied offset, and moves children that would leave the viewport
 * into a reuse queue. It then adds new children at either edge and places them all. onDown and
 * onFling stop or start the Scroller, and while a fling runs each layout posts a
 * HorizontalListLayoutRunnable.
 */
package com.belrebex.qoffice.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A horizontally scrolling list: children are laid out left to right from the adapter, reused as
 * they scroll out, and flung with a Scroller. pendingScrollX is the scroll offset the next layout
 * moves to.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * Adapter position just left of the first shown child, so -1 while item 0 is shown;
     * fillListLeft adds this position next.
     */
    int leftViewIndex = -1;
    /**
     * Adapter position of the next item fillListRight adds, one past the last shown child.
     */
    private int rightViewIndex;
    /**
     * Scroll offset applied by the last layout; onLayout compares it with pendingScrollX to find
     * dx.
     */
    private int currentX;
    int pendingScrollX;
    /**
     * Largest allowed offset, unknown until the last adapter item has been measured, so it starts
     * unbounded.
     */
    private int maxX = Integer.MAX_VALUE;
    /**
     * Left coordinate of the first child, zero or negative once items have scrolled off.
     */
    private int displayOffset;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views taken off either edge, handed back to the adapter's getView as the view to reuse.
     */
    private final Queue<View> removedViews = new LinkedList<View>();
    OnItemSelectedListener itemSelectedListener;
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * When set, the next layout rebuilds every child from position 0 but keeps the scroll offset.
     */
    boolean dataChanged;
    private final DataSetObserver dataObserver = new HorizontalListObserver(this);

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Also replaces the Scroller and the gesture detector, so any running fling is dropped.
     */
    private synchronized void initView() {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        pendingScrollX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListGestureListener(this));
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Detach from the previous adapter so its data changes stop reaching this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // Clears all children and requests a layout, so the new adapter is built from position 0
        // at offset 0.
        reset();
    }

    synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public void setSelection(int position) {
    }

    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children without their own params take their wrapped width and the list's full
            // height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // AT_MOST with the list's size, so an item is never measured wider or taller than the
        // list.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // currentX is reset to 0 and oldX becomes the target, so dx = -oldX and items from
        // position 0 are added until the viewport at oldX is covered. maxX is unbounded again
        // until the last item is seen.
        if (dataChanged) {
            int oldX = currentX;
            initView();
            removeAllViewsInLayout();
            pendingScrollX = oldX;
            dataChanged = false;
        }
        // While a fling runs, the Scroller's current position becomes the target of this pass.
        if (scroller.computeScrollOffset()) {
            pendingScrollX = scroller.getCurrX();
        }
        // Keep the target within 0..maxX; reaching either end stops the fling there.
        if (pendingScrollX <= 0) {
            pendingScrollX = 0;
            scroller.forceFinished(true);
        }
        if (pendingScrollX >= maxX) {
            pendingScrollX = maxX;
            scroller.forceFinished(true);
        }
        // dx is how far every child moves. For example, currentX 100 and pendingScrollX 140 give
        // dx -40, so each child shifts 40 px left.
        int dx = currentX - pendingScrollX;
        // Removal runs first so the fill starts from the surviving edge children; both steps test
        // the old positions plus dx, and only positionItems actually moves children.
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = pendingScrollX;
        // Keep requesting passes until the Scroller has finished.
        if (!scroller.isFinished()) {
            post(new HorizontalListLayoutRunnable(this));
        }
    }

    private void fillList(int dx) {
        int edge = 0;
        // Fill outward from the last and first children's edges, or from 0 when there are no
        // children.
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        // Add items while the shifted right edge still falls short of the width and the adapter
        // has more.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // The last item fixes maxX. For example, currentX 0, rightEdge 900 and width 600 give
            // maxX 300; content narrower than the view gives 0.
            if (rightViewIndex == adapter.getCount() - 1) {
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // A shifted left edge above 0 leaves a gap, so earlier items are added in front.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // The added width moves displayOffset left, so positionItems starts the row further
            // out.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        // A child whose shifted right edge is at or before 0 is fully off the left. Its width
        // moves into displayOffset and leftViewIndex advances past it.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        // A child whose shifted left edge is at or beyond the width is fully off the right.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            // Apply dx once, then place children edge to edge from displayOffset, top-aligned at
            // their measured height.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector still receives every event, even ones the
        // children consumed.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            // The velocity is negated, so a leftward swipe (negative velocityX) raises the offset.
            // The fling is bounded to 0..maxX.
            scroller.fling(pendingScrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        // The layout pass reads the Scroller and keeps posting further passes until it finishes.
        requestLayout();
        return true;
    }

    boolean onDown(MotionEvent e) {
        // A new touch stops a running fling where it is.
        scroller.forceFinished(true);
        return true;
    }
}
