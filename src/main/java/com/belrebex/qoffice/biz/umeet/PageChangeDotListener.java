/*
 * Keeps the page indicator dots in step with the member pager by selecting the dot for each newly
 * selected page. Scroll progress and scroll-state changes are ignored.
 */
package com.belrebex.qoffice.biz.umeet;

import android.support.v4.view.ViewPager;

class PageChangeDotListener implements ViewPager.OnPageChangeListener {

    PageChangeDotListener(GroupPhoneCallActivity activity) {
        this.activity = activity;
    }

    final GroupPhoneCallActivity activity;

    @Override
    public void onPageSelected(int position) {
        activity.imageDotView.setSelection(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
