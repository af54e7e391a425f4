package com.belrebex.qoffice.biz.main.fragment;

import android.support.design.widget.TabLayout;

/**
 * Forwards tab events to NoteAndScheduleFragment.
 */
class TabSelectedListener implements TabLayout.b {
    final NoteAndScheduleFragment fragment;

    TabSelectedListener(NoteAndScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(TabLayout.d tab) {
        // Only a() calls selectTab. b() and c() do nothing.
        this.fragment.selectTab(tab.d(), true);
    }

    @Override
    public void b(TabLayout.d tab) {
    }

    @Override
    public void c(TabLayout.d tab) {
    }
}
