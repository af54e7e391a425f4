/*
 * Forwards ViewPager page selections to the owning MullFragment's page listener, turning the
 * selected index into the matching entry of fragment.pageNames; scroll progress and scroll-state
 * changes are ignored.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.support.v4.view.ViewPager;

class MullPageChangeListener implements ViewPager.OnPageChangeListener {
    final MullFragment fragment;

    MullPageChangeListener(MullFragment f){
        fragment = f;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Skips the call if there is no listener, no names or an index past the end; for example,
        // position 3 with three names is dropped.
        if(fragment.getPageListener() != null && fragment.pageNames != null && fragment.pageNames.size() > 0 && position < fragment.pageNames.size())
        {
            fragment.getPageListener().selectPage(fragment.pageNames.get(position));
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
