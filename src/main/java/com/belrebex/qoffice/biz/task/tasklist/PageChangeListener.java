/*
 * Reacts to page changes in TaskListActivity's pager: it reloads the selected page, clears the
 * new-member-task flag on reaching the participated tab, and logs one analytics event per tab.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import android.support.v4.view.ViewPager;

import com.dragon.freeza.util.AppPrefs;
import com.umeng.analytics.MobclickAgent;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final TaskListActivity activity;

    PageChangeListener(TaskListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Must come first: reloadCurrentPage copies the selected fragment's type into filterType,
        // and both checks below read that value.
        activity.reloadCurrentPage(false);
        if (activity.filterType == 102) {
            AppPrefs.getInstance().putBoolean("have_new_member_task", false);
            // The plain title replaces the icon title that marks new tasks.
            activity.tabLayout.getTabAt(2).setText(activity.pagerAdapter.getPageTitle(2));
        }
        switch (activity.filterType) {
            case 100:
                MobclickAgent.onEvent(activity, "task_tasklist_myposttask_click");
                break;
            case 101:
                MobclickAgent.onEvent(activity, "task_tasklist_myownertask_click");
                break;
            case 102:
                MobclickAgent.onEvent(activity, "task_tasklist_myreceivedtask_click");
                break;
            // Filter 1, the starred page at index 3, lands here.
            default:
                MobclickAgent.onEvent(activity, "task_tasklist_mystartask_click");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
