/*
 * Stacks the calendar pager and the content below it vertically. Every child after the pager's
 * branch is shifted up by moveOffset through translationY, without changing its layout position. A
 * touch that begins on the content and moves vertically past slop is intercepted and turned into
 * offset changes clamped to 0..maxOffset, and onMeasure lengthens the last child by the same
 * offset. When a drag or any other gesture ends between the two ends, settle starts a 250 ms
 * scroll to the nearer end and posts message 0 to scrollHandler.
 */
package com.belrebex.qoffice.widget.date;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The calendar screen's column: the calendar pager and, below it, the content, which can be
 * dragged up over the pager (moveOffset pixels, at most the move range) and dragged back. On
 * release it settles, animated, fully open or fully closed; displayMode is 1 while closed.
 */
public class CalendarMoveLayout extends LinearLayout {

    Scroller scroller;
    ScrollHandler scrollHandler;
    ViewPager pager;
    int moveOffset;
    int lastScrollY;
    /**
     * Set by settle: 1 when heading to the closed end, 0 otherwise.
     */
    int displayMode;
    private int minTop;
    private int maxTop;
    private float lastY;
    private boolean dragging;
    private final int touchSlop;

    public CalendarMoveLayout(Context context) {
        this(context, null);
    }

    public CalendarMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        scrollHandler = new ScrollHandler(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The search runs after inflation and depth first, so a pager nested inside a wrapper is
        // found too.
        pager = findPager(this);
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The content can move between these two tops; their difference is the largest offset.
     */
    public void setMoveRange(int minTop, int maxTop) {
        this.minTop = minTop;
        this.maxTop = maxTop;
        // Example: an offset of 300 with a new range of 200 becomes 200.
        moveOffset = Math.min(moveOffset, maxOffset());
        requestLayout();
    }

    private int maxOffset() {
        return Math.max(0, maxTop - minTop);
    }

    /**
     * How far the content is moved up; 0 when fully open.
     */
    public int getBaseTop() {
        return moveOffset;
    }

    private int contentIndex() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == pager || findPager(child) != null) {
                // Children after the one holding the pager are content; with no pager, nothing
                // moves.
                return i + 1;
            }
        }
        return getChildCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (moveOffset > 0 && getChildCount() > 0) {
            // the last child grows by the offset so no gap opens at the bottom
            View last = getChildAt(getChildCount() - 1);
            // Example: an offset of 200 turns a last child measured 800 high into 1000.
            last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(last.getMeasuredHeight() + moveOffset, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        for (int i = contentIndex(); i < getChildCount(); i++) {
            // Translation leaves getTop at the unshifted position, which inContent corrects for.
            getChildAt(i).setTranslationY(-moveOffset);
        }
    }

    private boolean inContent(float y) {
        int index = contentIndex();
        return index < getChildCount() && y >= getChildAt(index).getTop() - moveOffset;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // any lift leaves the content fully open or fully closed, also after the range changed
        if (ev.getAction() == MotionEvent.ACTION_UP && !dragging && moveOffset != 0 && moveOffset != maxOffset()) {
            settle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                // Stops a running settle, so a new touch starts from the current offset.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // lastY stays at the DOWN point until a drag starts, so this measures total
                // vertical travel. Resetting lastY keeps the first drag step from jumping by the
                // slop.
                if (maxOffset() > 0 && inContent(lastY) && Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up grows the offset: going from 500 to 460 takes 100 to 140,
                // clamped to the range.
                moveOffset = Math.max(0, Math.min(maxOffset(), moveOffset - (int) (ev.getY() - lastY)));
                lastY = ev.getY();
                if (pager != null) {
                    // Keeps the pager visible while the content moves over it.
                    pager.setVisibility(View.VISIBLE);
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Animates to fully open or fully closed, whichever is nearer.
     */
    private void settle() {
        // Example: with range 400, offset 250 goes to 400 (closed), while 200 goes to 0 (open).
        int target = moveOffset > maxOffset() / 2 ? maxOffset() : 0;
        displayMode = target > 0 ? 1 : 0;
        lastScrollY = moveOffset;
        // startScroll only records the start, distance and 250 ms duration; the offset changes
        // only as the scroller's values are read and applied.
        scroller.startScroll(0, moveOffset, 0, target - moveOffset, 250);
        scrollHandler.sendEmptyMessage(0);
    }
}
