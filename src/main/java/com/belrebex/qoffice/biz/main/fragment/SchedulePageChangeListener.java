/*
 * Keeps the schedule fragment in step with the pager. On each selected page it clears
 * normalSchedules, stores the new position and resizes the content in month mode, then reloads
 * both kinds of schedule for that page. Scroll and state callbacks are ignored.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.support.v4.view.ViewPager;

class SchedulePageChangeListener implements ViewPager.OnPageChangeListener {
    final ScheduleFragment fragment;

    SchedulePageChangeListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Old normal schedules are dropped before the new page's load, so an updateLists call in
        // between finds none.
        fragment.normalSchedules.clear();
        fragment.currentPosition = position;
        if (fragment.viewMode == ScheduleFragment.MODE_MONTH) {
            // Months differ in height, so each month page sets its own content height, while week
            // pages share one height.
            fragment.setContentHeight(fragment.monthAdapter.getItemHeight(position));
            fragment.viewPager.invalidate();
            // Without a pending jump, a swipe scrolls the new page to today; during a jump the
            // pages passed are skipped, and the flag clears when the target page arrives.
            if (!fragment.pendingJump) {
                fragment.monthAdapter.scrollToToday(fragment.currentPosition);
            } else {
                if (position == fragment.pendingPosition) {
                    fragment.pendingJump = false;
                }
            }
        } else {
            if (!fragment.pendingJump) {
                fragment.weekAdapter.scrollToToday(fragment.currentPosition);
            } else {
                if (position == fragment.pendingPosition) {
                    fragment.pendingJump = false;
                }
            }

        }
        // Both kinds of schedule are loaded for the new page, without clean.
        fragment.reloadSchedules(true, true, false);
    }
}
