/*
 * Hosts a two-page pager under a TabLayout, with notes at page 0 and schedule at page 1, and a
 * toolbar whose note and schedule button groups swap with the selected page. Toolbar clicks are
 * forwarded to the page fragments that the pager adapter records in pageFragments, and do nothing
 * for a page not yet created. EventBus events switch pages, relabel the first tab, show or hide
 * the today button and change the view-mode icon. Registration is sticky and is redone on every
 * onCreateView, so the newest sticky events reach the fresh views.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrebex.framework.event.ViewModeChangedEvent;
import com.belrebex.framework.event.TodayChangedEvent;
import com.belrebex.framework.event.FilterEvent;
import com.belrebex.framework.event.RefreshScheduleEvent;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.note.AddNewNoteActivity;
import com.belrebex.qoffice.biz.schedule.AddOrShowScheduleActivity;
import com.belrebex.qoffice.widget.FontIcon;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteAndScheduleFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Pager positions, matching the order used by getItem and the titles list.
     */
    public static final int TAB_NOTE = 0;
    public static final int TAB_SCHEDULE = 1;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FontIcon createNoteIcon;
    private FontIcon siftNoteIcon;
    private FontIcon createScheduleIcon;
    /**
     * Public view fields, all assigned in initViews.
     */
    public FontIcon switchMonthWeekIcon;
    public RelativeLayout scheduleOptionContainer;
    public RelativeLayout noteOptionContainer;
    public View todayButton;
    private NoteSchedulePagerAdapter pagerAdapter;

    /**
     * Filled in instantiateItem, which also covers fragments FragmentPagerAdapter finds already in
     * the FragmentManager, for example after state restore, where getItem is skipped. onClick
     * checks for null each time.
     */
    private Map<Integer, Fragment> pageFragments = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_notedate_fragment, null, false);
        initViews();
        // Unregister first, because EventBus refuses a second registration of the same subscriber.
        // registerSticky then immediately delivers the latest sticky event of each handled type to
        // the new views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().registerSticky(this);
        return rootView;
    }

    private void initViews() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        createNoteIcon = (FontIcon) rootView.findViewById(R.id.create_new_note);
        createNoteIcon.setOnClickListener(this);
        siftNoteIcon = (FontIcon) rootView.findViewById(R.id.sift_note);
        siftNoteIcon.setOnClickListener(this);
        scheduleOptionContainer = (RelativeLayout) rootView.findViewById(R.id.schedule_option_container);
        noteOptionContainer = (RelativeLayout) rootView.findViewById(R.id.note_option_container);
        createScheduleIcon = (FontIcon) rootView.findViewById(R.id.create_new_schedule);
        createScheduleIcon.setOnClickListener(this);
        switchMonthWeekIcon = (FontIcon) rootView.findViewById(R.id.switch_month_week);
        switchMonthWeekIcon.setOnClickListener(this);
        todayButton = rootView.findViewById(R.id.today);
        todayButton.setOnClickListener(this);

        pagerAdapter = new NoteSchedulePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        // With only two pages, a limit of 1 keeps both page fragments alive once laid out, so
        // pageFragments normally holds both.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    /**
     * Moves the pager and shows the matching toolbar group. A tab other than TAB_NOTE or
     * TAB_SCHEDULE still moves the pager but leaves both groups as they were.
     */
    void selectTab(int tab, boolean animate) {
        viewPager.setCurrentItem(tab, animate);
        if (tab == TAB_NOTE) {
            noteOptionContainer.setVisibility(View.VISIBLE);
            scheduleOptionContainer.setVisibility(View.GONE);
        } else if (tab == TAB_SCHEDULE) {
            noteOptionContainer.setVisibility(View.GONE);
            scheduleOptionContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onEvent handlers run on the posting thread, unlike the onEventMainThread handlers.
     */
    public void onEvent(TodayChangedEvent event) {
        if (event.visible) {
            todayButton.setVisibility(View.VISIBLE);
        } else {
            todayButton.setVisibility(View.GONE);
        }
    }

    public void onEvent(ViewModeChangedEvent event) {
        // Modes 1 and 2 each set a different icon glyph; any other mode leaves the text unchanged.
        if (event.mode == 1) {
            switchMonthWeekIcon.setText(getString(R.string.icon_font_yue));
        }

        if (event.mode == 2) {
            switchMonthWeekIcon.setText(getString(R.string.icon_font_zhou));
        }
    }


    public void onEventMainThread(RefreshScheduleEvent event) {
        // Switches without animation to the tab the event names.
        selectTab(event.tab, false);
    }

    public void onEventMainThread(FilterEvent event) {
        // Only the first tab's label follows the filter type; types other than 0, 1 and 2 keep the
        // current label.
        switch (event.filterType) {
            case 0:
                tabLayout.getTabAt(0).setText(getString(R.string.note));
                break;
            case 1:
                tabLayout.getTabAt(0).setText(getString(R.string.events_to_me));
                break;
            case 2:
                tabLayout.getTabAt(0).setText(getString(R.string.events_to_others));
                break;
        }
        // setMeasureAllChildren is inherited from FrameLayout and makes measuring include children
        // that are gone.
        tabLayout.setMeasureAllChildren(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_new_note:
                MobclickAgent.onEvent(getActivity(), "list_newuban_click");
                DataClick.onEvent(202);
                AddNewNoteActivity.start(getActivity());
                break;
            case R.id.sift_note:
                // Each forward casts the stored fragment to its page's class; null means that page
                // has not been instantiated yet.
                if (pageFragments.get(TAB_NOTE) != null) {
                    ((NoteFragment) pageFragments.get(TAB_NOTE)).showFilterMenu();
                }
                break;
            case R.id.switch_month_week:
                if (pageFragments.get(TAB_SCHEDULE) != null) {
                    ((ScheduleFragment) pageFragments.get(TAB_SCHEDULE)).toggleViewMode();
                }
                break;
            case R.id.create_new_schedule:
                MobclickAgent.onEvent(getActivity(), "newschedule_click");
                DataClick.onEvent(225);
                if (pageFragments.get(TAB_SCHEDULE) != null) {
                    ScheduleFragment scheduleFragment = (ScheduleFragment) pageFragments.get(TAB_SCHEDULE);
                    // A new schedule starts from the schedule page's current range start and
                    // range-view flag. The analytics events are logged even when that page is
                    // missing.
                    AddOrShowScheduleActivity.startWithCalendar(getActivity(), scheduleFragment.getRangeStartCalendar(), scheduleFragment.isRangeView());
                }
                break;
            case R.id.today:
                if (pageFragments.get(TAB_SCHEDULE) != null) {
                    ((ScheduleFragment) pageFragments.get(TAB_SCHEDULE)).backToToday();
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Inner class, so getString and pageFragments come from the enclosing fragment; its titles
     * list fixes the page count at two.
     */
    private class NoteSchedulePagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();

        public NoteSchedulePagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add(getString(R.string.note));
            titles.add(getString(R.string.schedule_title_with_spaces));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the note page and any other position gives the schedule page.
            BaseFragment fragment = null;
            if (position == 0) {
                fragment = NoteFragment.newInstance();
            } else {
                fragment = ScheduleFragment.newInstance();
            }
            pageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }

}
