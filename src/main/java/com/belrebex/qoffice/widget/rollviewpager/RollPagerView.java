/*
 * Wraps a ViewPager and a hint strip in one layout and keeps both in step with the adapter. A
 * self-reposting task on the UI handler advances the pager by one page per period. Touches stop
 * that task, and releasing restarts it. Each page change is mapped back to a real page index for
 * the dots. dataSetChanged is the single point that resets the dots, the start position and the
 * timer, and both setAdapter and LoopPagerAdapter.notifyDataSetChanged call it.
 */
package com.belrebex.qoffice.widget.rollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrebex.qoffice.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.qoffice.widget.rollviewpager.hintview.ColorHintView;

/**
 * A banner pager that turns to the next page every few seconds (paused while touched), with a row
 * of page dots along its bottom. With a LoopPagerAdapter the pages wrap around.
 */
public class RollPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /**
     * Milliseconds between automatic turns, and also the wait after a touch ends before turning
     * resumes.
     */
    private static final long PLAY_DELAY = 4000;
    private final ViewPager viewPager;
    private final ColorHintView hintView;
    private PagerAdapter adapter;
    /**
     * Bound to the looper of the thread that builds the view, so playTask runs there, on the same
     * thread as the pager.
     */
    private final Handler handler = new Handler();
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            // Reposts itself, so one post keeps the loop alive until removeCallbacks runs; with
            // one page or none it only waits.
            handler.postDelayed(this, PLAY_DELAY);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A view needs an id for its instance state to be saved and restored.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        hintView = new ColorHintView(context, Color.WHITE, 0x88FFFFFF);
        // The hint strip spans the full width at a fixed 20 dp height and is pinned to the bottom,
        // over the pager.
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (20 * getResources().getDisplayMetrics().density));
        hintParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, hintParams);
        viewPager.addOnPageChangeListener(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        dataSetChanged();
    }

    int getRealCount() {
        // With a LoopPagerAdapter this is the number of distinct pages, not the inflated virtual
        // count: 3 real pages, not 30000.
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    /**
     * Rebuilds the dots and restarts playing; called when the adapter's data changes.
     */
    public void dataSetChanged() {
        int count = adapter == null ? 0 : getRealCount();
        // A single page shows no dots; 1 asks for centred alignment.
        hintView.init(count > 1 ? count : 0, 1);
        if (adapter instanceof LoopPagerAdapter && count > 0) {
            // start in the middle so the user can also page backwards
            int middle = adapter.getCount() / 2;
            // Rounds the middle down to a multiple of the real count, so the pager opens on real
            // page 0: with 3 pages, getCount is 30000, the middle is 15000, and 15000 % 3 is 0.
            // With one page, getCount is 1, the middle is 0, and the pager stays at 0.
            viewPager.setCurrentItem(middle - middle % count, false);
        }
        // Removing first keeps repeated calls from stacking two play loops.
        handler.removeCallbacks(playTask);
        handler.postDelayed(playTask, PLAY_DELAY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Watching at dispatch sees the gesture even when the pager or a page consumes it; a press
        // halts playback until release.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(playTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel restarts the full delay, so the next automatic turn comes one
            // whole period after the finger lifts.
            handler.postDelayed(playTask, PLAY_DELAY);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the reposting task would keep turning a pager no longer on screen.
        handler.removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    @Override
    public void onPageSelected(int position) {
        int count = getRealCount();
        if (count > 0) {
            // Folds the virtual position onto a real dot: position 15004 with 3 pages marks dot 1.
            hintView.setCurrent(position % count);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
