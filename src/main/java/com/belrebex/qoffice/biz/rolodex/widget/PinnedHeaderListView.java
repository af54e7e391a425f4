/*
 * A ListView that draws an extra header view over its top edge. The adapter decides, for the first
 * visible row, whether the header is hidden, fully shown, or pushed up by the next section.
 * onMeasure sizes the header with the list's specs and onLayout places it at the top, then
 * re-evaluates its state. dispatchDraw paints it over the rows. The adapter passed to setAdapter
 * must implement PinnedHeaderAdapter.
 */
package com.belrebex.qoffice.biz.rolodex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 顶部悬浮listview
 * 
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Fully opaque alpha passed to the adapter when the header is not being pushed.
     */
    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter pinnedAdapter;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    /**
     * Set by updatePinnedHeader and read in dispatchDraw to decide whether the header is painted.
     */
    private boolean headerVisible;

    public interface PinnedHeaderAdapter {
        /**
         * STATE_GONE hides the header. STATE_VISIBLE pins it at the top at full alpha.
         * STATE_PUSHED_UP slides it up as the first row's bottom passes above the header's height.
         */
        public static final int STATE_GONE = 0;
        public static final int STATE_VISIBLE = 1;
        public static final int STATE_PUSHED_UP = 2;

        /**
         * 计算悬浮头部是否可见
         * @param position
         * @return
         */
        int getHeaderState(int position);
        
        /**
         * 配置当前的悬浮头部
         * @param header 头部view
         * @param position 当前第几个
         * @param alpha 透明度
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Places the header at the top-left with its measured size, then lets the current
            // first row decide its state.
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // The header is not a real child, so it has to be measured by hand to get the size
            // used in layout.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;

        if (headerView != null) {
            // Fading edges are turned off while a header is set.
            setFadingEdgeLength(0);
        }
        // Asks for a new layout so the new header gets measured and placed.
        requestLayout();
    }

    @SuppressWarnings("unchecked")
	@Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast throws ClassCastException if the adapter does not implement
        // PinnedHeaderAdapter. If a header is set, an adapter must be present before layout,
        // because onLayout calls updatePinnedHeader.
        pinnedAdapter = (PinnedHeaderAdapter) adapter;
    }

    public void updatePinnedHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }

        // The adapter reports the state for the first visible position. An unknown value changes
        // nothing.
        int state = pinnedAdapter.getHeaderState(firstVisibleItem);
        switch (state) {
        case PinnedHeaderAdapter.STATE_GONE:
            headerVisible = false;
            break;

        case PinnedHeaderAdapter.STATE_VISIBLE:
            pinnedAdapter.configurePinnedHeader(headerView, firstVisibleItem, MAX_ALPHA);
            // Moves the header back to the top only if it was left offset, which avoids a layout
            // pass on every call.
            if (headerView.getTop() != 0) {
                headerView.layout(0, 0, headerWidth, headerHeight);
            }
            headerVisible = true;
            break;

        case PinnedHeaderAdapter.STATE_PUSHED_UP:
            // Assumes at least one row is shown when this state is returned.
            View firstView = getChildAt(0);
            int bottom = firstView.getBottom();
            int headerHeight = headerView.getHeight();
            int y;
            int alpha;
            // When the first row's bottom rises above the header's height, the header moves up by
            // the difference and fades. For example, height 40 and bottom 30 give y = -10 and
            // alpha = 255*30/40 = 191.
            if (bottom < headerHeight) {
                y = (bottom - headerHeight);
                alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
            } else {
                y = 0;
                alpha = MAX_ALPHA;  
            }
            pinnedAdapter.configurePinnedHeader(headerView, firstVisibleItem, alpha);
            if (headerView.getTop() != y) {
                // This local headerHeight is the laid-out height, while the field used here is the
                // measured height.
                headerView.layout(0, y, headerWidth, this.headerHeight + y);
            }
            headerVisible = true;
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after the rows, so the header sits on top of them.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
