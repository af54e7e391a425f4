/*
 * Supplies week pages for a calendar pager, each with a fixed height of three item rows plus the
 * date row. Selection, jump-to-today and schedule updates go straight to the view bound to their
 * position, or wait in fields until getView binds that position. Once getView has applied any
 * pending value, it clears selectedPosition to -1.
 */
package com.belrebex.qoffice.biz.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dragon.freeza.widget.recycleadapter.RecyclingPagerAdapter;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.main.fragment.ScheduleFragment;
import com.belrebex.qoffice.widget.date.CalendarBaseView;
import com.belrebex.qoffice.widget.date.CalendarWeekView;
import com.belrebex.qoffice.widget.date.WeekInfo;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWeekAdapter extends RecyclingPagerAdapter implements ScheduleFragment.ScheduleDataListener {

    private List<WeekInfo> weeks;
    /**
     * Maps each page position to the week view bound to it; getView remaps recycled views.
     */
    private Map<Integer, CalendarWeekView> weekViews;
    private Context context;
    private Calendar selectedDay;
    private List<ScheduleVo> schedules;
    private List<AppScheduleVo> appSchedules;
    private CalendarBaseView.OnCalendarClickListener cellClickListener;
    private CalendarWeekView.OnPeriodClickListener itemClickListener;
    private boolean pendingToday;
    /**
     * Page the pending values belong to; -1 matches no page.
     */
    private int selectedPosition = -1;
    /**
     * Used only within a single getView call, which resets it at the start.
     */
    private boolean needsRefresh;
    private float itemHeight, dateHeight;

    public CalendarWeekAdapter(Context context, List<WeekInfo> weeks, CalendarBaseView.OnCalendarClickListener cellClickListener, CalendarWeekView.OnPeriodClickListener itemClickListener) {
        super();
        this.context = context;
        this.weeks = weeks;
        this.cellClickListener = cellClickListener;
        this.itemClickListener = itemClickListener;
        weekViews = new HashMap<>();
        // getDimension returns unrounded pixel floats; they are cast to int only where a page
        // height is produced.
        itemHeight = context.getResources().getDimension(R.dimen.calendar_week_item_height);
        dateHeight = context.getResources().getDimension(R.dimen.calendar_week_date_height);
    }

    public void scrollToToday(int position) {
        pendingToday = true;
        selectedPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).selectFirstDay();
        }
    }

    public void setSelectedDay(int position, Calendar selectedDay) {
        this.selectedDay = selectedDay;
        this.selectedPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setSelectedDayByCal(selectedDay);
        }
    }

    @Override
    public void onSchedulesLoaded(List<ScheduleVo> scheduleList, int position) {
        schedules = scheduleList;
        selectedPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setSchedules(schedules);
        }
    }

    @Override
    public void onAppSchedulesLoaded(List<AppScheduleVo> list, int position) {
        appSchedules = list;
        selectedPosition = position;
        if (weekViews.containsKey(position)) {
            weekViews.get(position).setAppSchedules(appSchedules);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CalendarWeekView weekView;
        if (convertView == null) {
            weekView = new CalendarWeekView(context);
        } else {
            weekView = (CalendarWeekView) convertView;
        }
        // Drops the recycled view's mapping to its old page, so updates for that page no longer
        // reach this view.
        weekViews.values().remove(weekView);
        weekViews.put(position, weekView);
        weekView.setCal(weeks.get(position));
        weekView.clearCounts();
        needsRefresh = false;
        if (pendingToday && selectedPosition == position) {
            pendingToday = false;
            weekView.selectFirstDay();
            needsRefresh = true;
        }
        if (schedules != null && selectedPosition == position) {
            weekView.setSchedules(schedules);
            schedules = null;
            needsRefresh = true;
        }
        if (appSchedules != null && selectedPosition == position) {
            weekView.setAppSchedules(appSchedules);
            appSchedules = null;
            needsRefresh = true;
        }
        // The explicit selected day is applied last, after today's selection and the schedules.
        if (selectedDay != null && selectedPosition == position) {
            weekView.setSelectedDayByCal(selectedDay);
            selectedDay = null;
            needsRefresh = true;
        }
        // Every pending value for this position was applied in this pass, so the position mark is
        // cleared.
        if (needsRefresh) {
            selectedPosition = -1;
        }
        // Fixed page height, truncated to whole pixels: items of 40.5 px and a 30 px date row give
        // 151.5, so 151.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (itemHeight * 3 + dateHeight));
        weekView.setLayoutParams(lp);
        weekView.setGridHeights(dateHeight, itemHeight);
        weekView.setOnCalendarClickListener(cellClickListener);
        weekView.setOnItemClickListener(itemClickListener);
        return weekView;
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    public int getWeekHeight() {
        // Same formula as the layout height in getView, so it matches every page.
        return (int) (itemHeight * 3 + dateHeight);
    }
}
