/*
 * Shows a calendar as week or month pages above a list of schedules for the selected date or
 * period. onCreate builds static lists of months from 2014 through 2099 and 100 weeks around
 * today. A ViewPager pages through them with CalendarWeekAdapter or CalendarMonthAdapter, and
 * currentPosition indexes whichever list matches viewMode. Loads for the current page go through
 * ScheduleLoader to the app schedule manager, and updateLists rebuilds scheduleList from the
 * normalSchedules and appSchedules fields, filtered to rangeStart..rangeEnd. EventBus task and
 * schedule events trigger reloads, which is why the fragment registers in onCreate and unregisters
 * in onDestroy.
 */
package com.belrebex.qoffice.biz.main.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.event.ScheduleChangedEvent;
import com.belrebex.framework.event.ScheduleEvent;
import com.belrebex.framework.event.TaskChangeEvent;
import com.belrebex.framework.event.TodayChangedEvent;
import com.belrebex.framework.event.ViewModeChangedEvent;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.vo.calendar.AlarmScheduleVo;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.main.adapter.CalendarMonthAdapter;
import com.belrebex.qoffice.biz.main.adapter.CalendarWeekAdapter;
import com.belrebex.qoffice.biz.main.adapter.ScheduleListAdapter;
import com.belrebex.qoffice.biz.schedule.ScheduleAlarmManager;
import com.belrebex.qoffice.biz.schedule.ScheduleUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.widget.date.CalendarBaseView;
import com.belrebex.qoffice.widget.date.CalendarHeaderView;
import com.belrebex.qoffice.widget.date.CalendarMonthView;
import com.belrebex.qoffice.widget.date.CalendarMoveLayout;
import com.belrebex.qoffice.widget.date.CalendarWeekView;
import com.belrebex.qoffice.widget.date.FullDayView;
import com.belrebex.qoffice.widget.date.MonthInfo;
import com.belrebex.qoffice.widget.date.TimeRange;
import com.belrebex.qoffice.widget.date.WeekInfo;
import com.belrebex.uban.AppConfig;
import com.belrebex.uban.R;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Also serves as click listener for calendar days, month page changes and week periods. Day and
 * period clicks replace currentDate and refresh the list; month page changes move the pager.
 */
public class ScheduleFragment extends BaseFragment implements CalendarBaseView.OnCalendarClickListener,
        CalendarMonthView.PageChangeListener, CalendarWeekView.OnPeriodClickListener {
    public static final int MODE_MONTH = 1;
    public static final int MODE_WEEK = 2;
    /**
     * Static, so every instance shares these lists; initCalendarData clears and refills them on
     * each create, and the static helpers findMonthIndex and getMonthOfWeek read them without an
     * instance.
     */
    private static List<MonthInfo> months = new ArrayList<MonthInfo>();
    private static List<WeekInfo> weeks = new ArrayList<WeekInfo>();
    /**
     * Starts as month mode, but onCreateView switches to week mode, which is the first mode shown.
     */
    int viewMode = MODE_MONTH;
    private LinearLayout contentLayout;
    /**
     * The date whose schedules are listed; onPeriodClick and onDateSelected store the caller's
     * Calendar object itself here rather than a copy.
     */
    Calendar currentDate;

    ViewPager viewPager;

    /**
     * Index into weeks in week mode or into months in month mode; it has to change together with
     * viewMode, because getCurrentRange and reloadSchedules pick the list by viewMode.
     */
    int currentPosition;

    private Calendar now = Calendar.getInstance();

    ScheduleDataListener pageAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener = new SchedulePageChangeListener(this);
    private CalendarHeaderView headerView;
    private FullDayView fullDayView;
    CalendarMoveLayout moveLayout;
    CalendarMonthAdapter monthAdapter;
    CalendarWeekAdapter weekAdapter;
    private int todayMonthIndex;
    private int todayWeekIndex;
    /**
     * Set when the pager is moved to a target page from code, so the page listener skips
     * scrollToToday for the pages it passes; it is cleared once pendingPosition is selected.
     */
    boolean pendingJump;
    int pendingPosition;

    Runnable scrollRunnable = new ScheduleScrollRunnable(this);
    RelativeLayout dateDetailLayout;
    private TextView dateText;
    private TextView dayText;
    private ListView taskListView;
    private ScheduleListAdapter scheduleAdapter;
    private RelativeLayout emptyLayout;

    /**
     * Rows shown by the list adapter, holding both the normal entries and the entries of type
     * 50551813, which updateNormalList and updateAppList replace separately.
     */
    final List<ScheduleVo> scheduleList = new ArrayList<ScheduleVo>();
    /**
     * Cleared by the page listener on every page change.
     */
    List<ScheduleVo> normalSchedules = new ArrayList<ScheduleVo>();
    final List<AppScheduleVo> appSchedules = new ArrayList<AppScheduleVo>();

    private ScheduleLoader scheduleLoader = new ScheduleLoader();

    /**
     * Period type passed to ScheduleUtils.getPeriodRange; date selection sets 4, which isRangeView
     * reports, and period clicks set 1 to 3.
     */
    private int viewType;

    /**
     * Bounds from the last successful getPeriodRange call; a failed call keeps the previous
     * values.
     */
    private long rangeStart;

    private long rangeEnd;

    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        return fragment;
    }

    public ScheduleFragment() {
    }

    /**
     * Task changes reload only the app schedules, with clean set.
     */
    public void onEvent(TaskChangeEvent event) {
        reloadSchedules(false, true, true);
    }

    /**
     * Reloads only the normal schedules, passing the event's clean flag through.
     */
    public void onEvent(ScheduleChangedEvent event) {
        reloadSchedules(true, false, event.clean);
    }

    public void onEvent(ScheduleEvent event) {
        // A null schedule leads to a plain reload of normal schedules, with no change to the
        // manager's data.
        if (event.scheduleVo != null) {
            // Every non-null event updates alarms first, even when the schedule lies outside the
            // page shown.
            ScheduleAlarmManager.getInstance().onAlarmEvent(new AlarmScheduleVo(event.scheduleVo, event.operation));
            TimeRange currentRange = getCurrentRange();
            ScheduleVo changedPeriod = event.scheduleVo;
            // Only a schedule whose time falls inside the current page's range, both ends
            // inclusive, is added, removed or edited in the manager for operations 1, 2 and 3;
            // other operations do nothing here.
            if (changedPeriod.scheduleTime >= currentRange.getStartTime() && changedPeriod.scheduleTime <= currentRange.getEndTime()) {
                switch (event.operation) {
                    case 1:
                        ServiceManager.getInstance().getAppScheduleManager().addNormalSchedule(event.scheduleVo);
                        reloadSchedules(true, false, false);
                        break;
                    case 2:
                        ServiceManager.getInstance().getAppScheduleManager().removeNormalSchedule(event.scheduleVo);
                        reloadSchedules(true, false, false);
                        break;
                    case 3:
                        ServiceManager.getInstance().getAppScheduleManager().editNormalSchedule(event.scheduleVo);
                        reloadSchedules(true, false, false);
                        break;
                }
            } else if (changedPeriod.scheduleTime <= 0 && normalSchedules.contains(changedPeriod)
                    && event.operation == 3) {
                // Operation 3 for a schedule with scheduleTime of 0 or less that normalSchedules
                // already contains removes it from the manager instead of editing it.
                ServiceManager.getInstance().getAppScheduleManager().removeNormalSchedule(event.scheduleVo);
                reloadSchedules(true, false, false);
            }
        } else {
            reloadSchedules(true, false, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so events reach the onEvent
        // methods for the whole fragment lifetime.
        EventBus.getDefault().register(this);

        initCalendarData();

    }

    private void initCalendarData() {
        // The static lists are rebuilt from scratch, so a newly created instance replaces the data
        // every other instance sees.
        months.clear();
        weeks.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        Calendar todayCalendar = Calendar.getInstance(Locale.getDefault());
        todayCalendar.setTimeInMillis(System.currentTimeMillis());
        currentDate = todayCalendar;

        // viewType 4 is set so that the first range is computed from today's date.
        viewType = 4;
        updateRange();

        // The hour is set to 9 only after the range is computed, so it affects the weeks built
        // below and later uses of currentDate, but not rangeStart or rangeEnd.
        currentDate.set(Calendar.HOUR_OF_DAY, 9);
        currentDate.set(Calendar.MINUTE, 0);
        int start_year = 2014;
        int end_year = 2099;
        // One MonthInfo per month, 86 years times 12 = 1032 entries, with 0-based months matching
        // Calendar.MONTH; todayMonthIndex stays 0 if today's month falls outside 2014 to 2099.
        for (int i = start_year; i <= end_year; i++) {
            for (int j = 0; j <= 11; j++) {
                MonthInfo month = new MonthInfo(i, j);
                months.add(month);
                if (i == todayCalendar.get(Calendar.YEAR) && j == todayCalendar.get(Calendar.MONTH)) {
                    todayMonthIndex = months.size() - 1;
                }
            }
        }

        // Weeks start 350 days before today and step by 7 days, giving 100 weeks in which index 50
        // is built from today's date, matching todayWeekIndex.
        Calendar firstDay = (Calendar) currentDate.clone();
        firstDay.add(Calendar.DATE, -7 * 50);
        todayWeekIndex = 50;
        for (int i = 1; i <= 100; i++) {
            WeekInfo week = new WeekInfo(firstDay);
            weeks.add(week);
            firstDay.add(Calendar.DATE, 7);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar, null);
        moveLayout = (CalendarMoveLayout) rootView.findViewById(R.id.parent_layout);
        // Week mode is shown first, matching the week adapter set on the pager below.
        viewMode = MODE_WEEK;

        headerView = (CalendarHeaderView) rootView.findViewById(R.id.calendar_header);
        // DAY_OF_WEEK is 1 for Sunday, so the header index runs from 0 for Sunday to 6 for
        // Saturday.
        headerView.highlightDay(now.get(Calendar.DAY_OF_WEEK) - 1);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.calendar_content_layout);
        fullDayView = (FullDayView) rootView.findViewById(R.id.calendar_day_title_view);
        fullDayView.setVisibility(View.VISIBLE);

        viewPager = (ViewPager) rootView.findViewById(R.id.calendar_viewpager);

        weekAdapter = new CalendarWeekAdapter(getActivity(), weeks, this, this);
        // The content height must match the adapter's page height, which is one fixed height for
        // weeks.
        setContentHeight(weekAdapter.getWeekHeight());

        viewPager.setAdapter(weekAdapter);
        viewPager.setCurrentItem(todayWeekIndex);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The pager opens on today's week, so currentPosition and pageAdapter are set to match.
        currentPosition = todayWeekIndex;
        pageAdapter = weekAdapter;

        dateDetailLayout = (RelativeLayout) rootView.findViewById(R.id.date_detail_layout);
        dateText = (TextView) rootView.findViewById(R.id.date_tv);
        dayText = (TextView) rootView.findViewById(R.id.day_tv);

        updateDateText();

        taskListView = (ListView) rootView.findViewById(R.id.task_tv);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        taskListView.setEmptyView(emptyLayout);
        scheduleAdapter = new ScheduleListAdapter(getActivity(), scheduleList);
        taskListView.setAdapter(scheduleAdapter);
        taskListView.setOnItemClickListener(new ScheduleItemClickListener(this));
        registerForContextMenu(taskListView);
        // The first load fetches both normal and app schedules for today's week, without clean.
        reloadSchedules(true, true, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    void setContentHeight(int height) {
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Writes the year, month, day and weekday of currentDate, then posts TodayChangedEvent with
     * true when that date is not today.
     */
    private void updateDateText() {
        // DAY_OF_WEEK runs from 1 to 7, so week is 0 to 6 into the full_week array, and the clamp
        // keeps it from going negative.
        int week = currentDate.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 0) {
            week = 0;
        }
        // English shows year-month-day numbers joined by dashes, with the 0-based month shifted by
        // one so that index 2 shows as 3; other locales join the numbers with the year, month and
        // day strings.
        if (AppConfig.locale == Locale.ENGLISH) {
            dateText.setText(currentDate.get(Calendar.YEAR) + "-" + (currentDate.get(Calendar.MONTH) + 1) + "-" + currentDate.get(Calendar.DATE));
        } else {
            dateText.setText(currentDate.get(Calendar.YEAR) + getResources().getString(R.string.year) + (currentDate.get(Calendar.MONTH) + 1)
                    + getResources().getString(R.string.month) + currentDate.get(Calendar.DATE) + getResources().getString(R.string.day));
        }
        dayText.setText(getResources().getStringArray(R.array.full_week)[week]);
        EventBus.getDefault().post(new TodayChangedEvent(!DateUtils.isSameDayAsToday(currentDate)));
    }

    /**
     * Moves the pager to today's page for the current mode. In month mode it also resizes to that
     * month's height and selects now, which needs monthAdapter, and monthAdapter is created only
     * by the first switch to month mode.
     */
    public void backToToday() {
        if (viewMode == MODE_MONTH) {
            MobclickAgent.onEvent(getActivity(), "monthtoday_click");

            viewPager.setCurrentItem(todayMonthIndex);
            setContentHeight(monthAdapter.getItemHeight(todayMonthIndex));
            monthAdapter.setSelectedDay(todayMonthIndex, now);
        } else {
            MobclickAgent.onEvent(getActivity(), "weektoday_click");

            viewPager.setCurrentItem(todayWeekIndex);
            weekAdapter.scrollToToday(todayWeekIndex);
            setContentHeight(weekAdapter.getWeekHeight());
        }
    }

    /**
     * Builds the range of the page at currentPosition from the list for the current viewMode;
     * onEvent uses it to decide whether a changed schedule affects the page shown.
     */
    private TimeRange getCurrentRange() {
        TimeRange timeRange = new TimeRange();
        if (viewMode == MODE_MONTH) {
            MonthInfo month = months.get(currentPosition);
            timeRange.setStartTime(month.getStartTime());
            timeRange.setEndTime(month.getEndTime());
        } else {
            WeekInfo week = weeks.get(currentPosition);
            timeRange.setStartTime(week.getStartTime());
            timeRange.setEndTime(week.getEndTime());
        }
        return timeRange;
    }

    /**
     * Searches months in order for the date's year and month and returns -1 for dates outside 2014
     * to 2099.
     */
    private static int findMonthIndex(Calendar date) {
        int month = date.get(Calendar.MONTH);
        int year = date.get(Calendar.YEAR);
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).month == month && months.get(i).year == year) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first week whose start and end, both inclusive, contain the date's millis, or -1
     * when the date lies outside the 100 weeks built.
     */
    private int findWeekIndex(Calendar date) {
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).startTime <= date.getTimeInMillis() && weeks.get(i).endTime >= date.getTimeInMillis()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Swaps between the modes: it changes the header, the adapter and pageAdapter, and jumps to
     * the page holding currentDate when one is found, setting pendingJump so the page listener
     * skips scrollToToday until that page is selected.
     */
    public void toggleViewMode() {
        if (viewMode == MODE_MONTH) {
            MobclickAgent.onEvent(getActivity(), "monthtoweek_click");
            DataClick.onEvent(223);

            headerView.highlightDay(now.get(Calendar.DAY_OF_WEEK) - 1);
            fullDayView.setVisibility(View.VISIBLE);
            // The event carries the mode being left, MODE_MONTH here, not the new one.
            EventBus.getDefault().post(new ViewModeChangedEvent(MODE_MONTH));
            viewMode = MODE_WEEK;
            pageAdapter = weekAdapter;
            viewPager.setAdapter(weekAdapter);

            int position = findWeekIndex(currentDate);
            if (position != -1) {
                weekAdapter.setSelectedDay(position, currentDate);
                pendingJump = true;
                pendingPosition = position;
                viewPager.setCurrentItem(position);
            }
            // If no week holds currentDate, currentPosition takes whatever page the pager is on
            // after the adapter swap.
            currentPosition = viewPager.getCurrentItem();

            setContentHeight(weekAdapter.getWeekHeight());

            // When the pager is not shown, the move layout gets a new range and the scroll
            // runnable runs 200 ms later to send its touch-up.
            if (!viewPager.isShown()) {
                moveLayout.setMoveRange(headerView.getHeight(), monthAdapter.getItemHeight(todayMonthIndex) + headerView.getHeight() * 2);
                AppContext.getInstance().getHandler().postDelayed(scrollRunnable, 200);
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "weektomonth_click");
            DataClick.onEvent(222);

            headerView.clearHighlight();
            fullDayView.setVisibility(View.GONE);
            EventBus.getDefault().post(new ViewModeChangedEvent(MODE_WEEK));
            viewMode = MODE_MONTH;
            // The month adapter is built on the first switch to month mode and reused after that.
            if (monthAdapter == null) {
                monthAdapter = new CalendarMonthAdapter(getActivity(), months, this, this);
            }
            pageAdapter = monthAdapter;
            viewPager.setAdapter(monthAdapter);

            int position = findMonthIndex(currentDate);
            if (position != -1) {
                monthAdapter.setSelectedDay(position, currentDate);
                pendingJump = true;
                pendingPosition = position;
                viewPager.setCurrentItem(position);
            }

            // A nonzero base top triggers the same delayed settle as the week branch, with the
            // week height used in the range.
            if (moveLayout.getBaseTop() != 0) {
                moveLayout.setMoveRange(headerView.getHeight(), weekAdapter.getWeekHeight() + headerView.getHeight() * 2);
                AppContext.getInstance().getHandler().postDelayed(scrollRunnable, 200);
            }

        }
    }

    /**
     * A tapped day becomes currentDate with viewType 4, and then the range, the date text and both
     * parts of the list are refreshed from data already loaded, with no new request.
     */
    @Override
    public void onDateSelected(Calendar calendar) {
        viewType = 4;
        currentDate = calendar;
        updateRange();
        updateDateText();
        updateLists(true, true);
    }

    /**
     * getPeriodRange fills the array with start and end; both fields are stored only when it
     * returns true, so they always come from the same call.
     */
    private void updateRange() {
        long[] range = new long[2];
        if (ScheduleUtils.getPeriodRange(viewType, currentDate, range)) {
            rangeStart = range[0];
            rangeEnd = range[1];
        }
    }

    /**
     * Period types 0, 1 and 2 map to viewType 1, 2 and 3, and any other type keeps the previous
     * viewType; the passed Calendar becomes currentDate with its minute cleared.
     */
    @Override
    public void onPeriodClick(Calendar currentSelectedTime, int type) {
        currentDate = currentSelectedTime;
        currentDate.set(Calendar.MINUTE, 0);

        switch (type) {
            case 0:
                viewType = 1;
                break;
            case 1:
                viewType = 2;
                break;
            case 2:
                viewType = 3;
                break;
        }
        updateRange();
        updateDateText();
        updateLists(true, true);
    }

    /**
     * Position 1 steps back one month and any other value steps forward one; it calls
     * monthAdapter, so it depends on month mode having been set up.
     */
    @Override
    public void onPageChange(int position, Calendar clickDate) {
        if (position == 1)
            currentPosition--;
        else
            currentPosition++;
        viewPager.setCurrentItem(currentPosition);
        monthAdapter.setSelectedDay(currentPosition, clickDate);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.delete_menu, menu);
        MobclickAgent.onEvent(getActivity(), "Android_schedule_longpress");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_delete:
                MobclickAgent.onEvent(getActivity(), "Android_schedule_longpress_delete_click");
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The menu position counts header views, so they are subtracted before indexing
                // scheduleList, and positions past the end of the list are skipped.
                int position = info.position - taskListView.getHeaderViewsCount();
                if ((position < 0 && position >= scheduleList.size()) || scheduleList.size() <= position) {
                    break;
                }
                ScheduleVo scheduleVo = scheduleList.get(position);
                deleteSchedule(scheduleVo);
                break;

            default:
                break;
        }
        // The superclass result is returned even after a delete has been handled.
        return super.onContextItemSelected(item);
    }

    private void deleteSchedule(ScheduleVo schedule) {
        // Deletion goes through ScheduleUtils with a DeleteScheduleCallback bound to this fragment
        // and to the schedule being removed.
        ScheduleUtils.deleteSchedule(getActivity(), schedule, new DeleteScheduleCallback(this, getActivity(), getString(R.string.deleting), schedule));
    }

    /**
     * Requests app schedules, normal schedules or both for the page at currentPosition, passing
     * clean to the manager unchanged; with both flags false it does nothing.
     */
    void reloadSchedules(boolean schedule, boolean appSchedule, boolean clean) {
        if (appSchedule) {
            if (viewMode == MODE_MONTH) {
                scheduleLoader.loadAppSchedules(months.get(currentPosition), clean);
            } else {
                scheduleLoader.loadAppSchedules(weeks.get(currentPosition), clean);
            }
        }
        if (schedule) {
            if (viewMode == MODE_MONTH) {
                scheduleLoader.loadNormalSchedules(months.get(currentPosition), clean);
            } else {
                scheduleLoader.loadNormalSchedules(weeks.get(currentPosition), clean);
            }
        }
    }

    /**
     * Rebuilds the shown list from data already held, without any request; when both flags are
     * set, the app entries are replaced before the normal ones.
     */
    void updateLists(boolean schedule, boolean appSchedule) {
        if (appSchedule) {
            scheduleLoader.updateAppList();
        }
        if (schedule) {
            scheduleLoader.updateNormalList();
        }
    }

    /**
     * Sends load requests with callbacks that hold this loader and the requested range, and
     * rebuilds scheduleList in two halves by entry type.
     */
    class ScheduleLoader {
        final ScheduleFragment fragment = ScheduleFragment.this;
        private void loadAppSchedules(final TimeRange timeRange, boolean clean) {
            // A null range skips the request silently.
            if (timeRange != null) {
                ServiceManager.getInstance().getAppScheduleManager().getAppSchedulesInTime(timeRange, clean, new AppScheduleLoadCallback(this, timeRange));
            }
        }

        private void loadNormalSchedules(final TimeRange timeRange, boolean clean) {
            if (timeRange != null) {
                ServiceManager.getInstance().getAppScheduleManager().getNormalSchedulesInTime(timeRange, clean, new ScheduleLoadCallback(this, timeRange));
            }
        }

        // Keeps entries of type 50551813 (app schedules) and refills the normal ones.
        final void updateNormalList() {
            // Removing through the iterator avoids ConcurrentModificationException while dropping
            // every entry whose type is not 50551813.
            Iterator<ScheduleVo> iterator = ScheduleFragment.this.scheduleList.iterator();

            while (iterator.hasNext()) {
                ScheduleVo s = iterator.next();
                if (s.type != 50551813) {
                    iterator.remove();
                }
            }

            // normalSchedules is filtered to rangeStart..rangeEnd; a null result adds nothing, but
            // the list is still sorted and redrawn.
            List<ScheduleVo> scheduleVos = ScheduleUtils.filterSchedules(ScheduleFragment.this.normalSchedules, ScheduleFragment.this.rangeStart,
                    ScheduleFragment.this.rangeEnd);
            if (scheduleVos != null) {
                ScheduleFragment.this.scheduleList.addAll(scheduleVos);
            }

            // Collections.sort uses ScheduleVo's natural ordering, so both kinds of entry end up
            // interleaved in one order.
            Collections.sort(ScheduleFragment.this.scheduleList);
            ScheduleFragment.this.scheduleAdapter.notifyDataSetChanged();
        }

        /**
         * Works like updateNormalList in reverse: it drops only the type 50551813 entries and
         * refills them by converting appSchedules within the range.
         */
        private void updateAppList() {

            Iterator<ScheduleVo> iterator = ScheduleFragment.this.scheduleList.iterator();

            while (iterator.hasNext()) {
                ScheduleVo s = iterator.next();
                if (s.type == 50551813) {
                    iterator.remove();
                }
            }

            List<ScheduleVo> scheduleVos = ScheduleUtils.toScheduleVos(ScheduleFragment.this.appSchedules, ScheduleFragment.this.rangeStart,
                    ScheduleFragment.this.rangeEnd);
            if (scheduleVos != null) {
                ScheduleFragment.this.scheduleList.addAll(scheduleVos);
            }

            Collections.sort(ScheduleFragment.this.scheduleList);
            ScheduleFragment.this.scheduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new Calendar set to rangeStart, so callers can change it without changing the
     * fragment.
     */
    public Calendar getRangeStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(rangeStart);
        return calendar;
    }

    public boolean isRangeView() {
        return viewType == 4;
    }

    /**
     * Finds the month holding the week's start time, or returns null when that month is outside
     * the months list; a week that spans two months maps to the earlier one.
     */
    public static MonthInfo getMonthOfWeek(WeekInfo week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(week.startTime);
        int index = findMonthIndex(calendar);
        return index >= 0 ? months.get(index) : null;
    }

    /**
     * Delivers loaded schedules together with a range type; pageAdapter holds the current adapter
     * as this type.
     */
    public interface ScheduleDataListener {
        void onSchedulesLoaded(List<ScheduleVo> schedules, int rangeType);

        void onAppSchedulesLoaded(List<AppScheduleVo> schedules, int rangeType);
    }
}
