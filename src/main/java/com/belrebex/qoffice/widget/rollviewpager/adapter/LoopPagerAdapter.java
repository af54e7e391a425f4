/*
 * Makes a pager look endless by reporting the real page count times a large multiplier and
 * building each virtual position from position modulo the real count. Subclasses supply the real
 * count and the view for a real index. Data changes are forwarded to the owning RollPagerView so
 * its dots, start page and timer are rebuilt.
 */
package com.belrebex.qoffice.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.widget.rollviewpager.RollPagerView;

/**
 * Pager adapter whose pages wrap around: it reports many pages and maps each to position % the
 * real count. Subclasses give the real count and build the view of a real position.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /**
     * Multiplier on the real count: 3 real pages report 30000 virtual ones.
     */
    private static final int LOOP_COUNT = 10000;
    private final RollPagerView viewPager;

    public LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    public abstract View createItemView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        // Zero or one page is not multiplied, so a lone page cannot be swiped into copies of
        // itself.
        return real <= 1 ? real : real * LOOP_COUNT;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Lets the owning pager redraw its dots and recentre its start page for the new count.
        viewPager.dataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Virtual position 15004 with 3 real pages builds real item 1.
        View view = createItemView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so the pager destroys and rebuilds all pages on
        // notifyDataSetChanged instead of matching old views to virtual positions.
        return POSITION_NONE;
    }
}
