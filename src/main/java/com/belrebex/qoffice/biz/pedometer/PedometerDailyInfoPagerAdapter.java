/*
 * Feeds the week's StepRecord list to a ViewPager, one DailyInfoFragment per day. It also serves
 * as those fragments' navigation listener, so they can move one page left or right or jump to
 * today. The list is shared by reference through setDailyInfos.
 */
package com.belrebex.qoffice.biz.pedometer;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.List;

public class PedometerDailyInfoPagerAdapter extends FragmentPagerAdapter implements DailyInfoFragment.DateNavigationListener {

    private Context context;
    private List<StepRecord> dailyInfos;
    private ViewPager viewPager;
    
    public void setDailyInfos(List<StepRecord> dailyInfos) {
        this.dailyInfos = dailyInfos;
    }

    public PedometerDailyInfoPagerAdapter(FragmentManager fm, Context context, ViewPager viewPager) {
        super(fm);
        this.context = context;
        this.viewPager = viewPager;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged re-run instantiateItem for each shown page
        // instead of keeping it.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        StepRecord info = null;
        if (null != dailyInfos && position < dailyInfos.size()) {
            info = dailyInfos.get(position);
        }

        Fragment result = new DailyInfoFragment(info, context);
        return result;
    }

    @Override
    public int getCount() {
        return null != dailyInfos ? dailyInfos.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter reuses a fragment already held by the manager without calling
        // getItem, so the record and listener are set again on every instantiation.
        DailyInfoFragment result = (DailyInfoFragment)super.instantiateItem(container, position);
        result.setInfo(dailyInfos.get(position));
        result.setDateListener(this);

        return result;
    }

    @Override
    public void onBackToday() {
        // Today is the last page.
        if (getCount() > 0)
            viewPager.setCurrentItem(getCount() - 1);
    }

    @Override
    public void onRightSwipe() {
        // ViewPager clamps the index, so swiping past the last or the first page keeps the current
        // page.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    @Override
    public void onLeftSwipe() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
    }
}
