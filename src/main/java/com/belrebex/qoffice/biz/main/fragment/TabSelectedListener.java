/*
 * Connects a TabLayout to NoteAndScheduleFragment by passing the selected tab's position, together
 * with true, to selectTab.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.support.design.widget.TabLayout;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    final NoteAndScheduleFragment fragment;

    TabSelectedListener(NoteAndScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only onTabSelected calls selectTab. The other two do nothing.
        this.fragment.selectTab(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
