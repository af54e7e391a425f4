/*
 * Supplies month pages for a calendar pager and routes selection and schedule updates to the right
 * page. Each update stores its value together with a target position. If a view is bound to that
 * position, it is updated at once; otherwise getView applies the stored value when that page is
 * next bound and then clears it. Page heights follow each month's week count, and getItemHeight
 * uses the same formula as getView.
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
import com.belrebex.qoffice.widget.date.CalendarMonthView;
import com.belrebex.qoffice.widget.date.MonthInfo;
import com.belrebex.uban.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarMonthAdapter extends RecyclingPagerAdapter implements ScheduleFragment.ScheduleDataListener {

    private List<MonthInfo> months;
    /**
     * Maps each position to the view currently bound to it, so updates can reach pages that are
     * already built.
     */
    private Map<Integer, CalendarMonthView> monthViews;
    private Context context;
    private Calendar today;
    private Calendar selectedDay;
    private List<ScheduleVo> schedules;
    private List<AppScheduleVo> appSchedules;
    /**
     * Set by scrollToToday and consumed by the next getView call for selectedPosition.
     */
    private boolean pendingToday;
    private CalendarBaseView.OnCalendarClickListener cellClickListener;
    private CalendarMonthView.PageChangeListener pageChangeListener;
    /**
     * One position is shared by all pending values, so an update aimed at another page retargets
     * any value still waiting. Nothing in this class resets it.
     */
    private int selectedPosition;
    private int cellHeight;
    private int marginTop;

    public CalendarMonthAdapter(Context context, List<MonthInfo> months, CalendarBaseView.OnCalendarClickListener cellClickListener, CalendarMonthView.PageChangeListener pageChangeListener) {
        super();
        this.context = context;
        this.months = months;
        today = Calendar.getInstance();
        today.setTimeInMillis(System.currentTimeMillis());
        this.cellClickListener = cellClickListener;
        this.pageChangeListener = pageChangeListener;
        monthViews = new HashMap<>();
        cellHeight = context.getResources().getDimensionPixelSize(R.dimen.calendar_cell_height);
        marginTop = context.getResources().getDimensionPixelSize(R.dimen.calendar_marginTop);
    }

    /**
     * The day is stored even when the page is bound, so the next bind of this position applies it
     * again and then clears it.
     */
    public void setSelectedDay(int position, Calendar selectedDay) {
        this.selectedDay = selectedDay;
        this.selectedPosition = position;
        if (monthViews.containsKey(position)) {
            monthViews.get(position).setSelectedDayByCal(selectedDay);
        }
    }

    public void scrollToToday(int position) {
        pendingToday = true;
        this.selectedPosition = position;
        if (monthViews.containsKey(position)) {
            monthViews.get(position).selectFirstDay();
        }
    }

    @Override
    public void onSchedulesLoaded(List<ScheduleVo> scheduleList, int position) {
        schedules = scheduleList;
        selectedPosition = position;
        if (monthViews.containsKey(position)) {
            monthViews.get(position).setSchedules(schedules);
        }
    }

    @Override
    public void onAppSchedulesLoaded(List<AppScheduleVo> list, int position) {
        appSchedules = list;
        selectedPosition = position;
        if (monthViews.containsKey(position)) {
            monthViews.get(position).setAppSchedules(appSchedules);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CalendarMonthView monthView;
        if (convertView == null) {
            monthView = new CalendarMonthView(context);
        } else {
            monthView = (CalendarMonthView) convertView;
        }
        // A recycled view can still be mapped to the page it showed before. Removing that entry
        // stops updates for the old position from reaching a view that now shows another month.
        monthViews.values().remove(monthView);
        monthViews.put(position, monthView);
        MonthInfo monthInfo = months.get(position);
        monthView.setCal(monthInfo);
        // Counts left over from the month this view showed before are cleared before new data is
        // applied.
        monthView.clearCounts();
        // Today's selection runs before the explicit selected day, so when both are pending the
        // selected day is the last one set.
        if (pendingToday && selectedPosition == position) {
            monthView.selectFirstDay();
            pendingToday = false;
        }
        if (selectedDay != null && selectedPosition == position) {
            monthView.setSelectedDayByCal(selectedDay);
            selectedDay = null;
        }
        // Schedules and app schedules are handed over once and then dropped, so a later rebind of
        // this page starts from cleared counts.
        if (schedules != null && selectedPosition == position) {
            monthView.setSchedules(schedules);
            schedules = null;
        }
        if (appSchedules != null && selectedPosition == position) {
            monthView.setAppSchedules(appSchedules);
            appSchedules = null;
        }
        // Height grows with the number of weeks: 5 weeks with a 100 px cell and a 20 px top margin
        // give 520 px.
        int height = cellHeight * monthInfo.weekCount + marginTop;
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        monthView.setLayoutParams(lp);
        monthView.setCellHeight(cellHeight);
        monthView.setOnCalendarClickListener(cellClickListener);
        monthView.setPageChangeListener(pageChangeListener);
        return monthView;
    }

    @Override
    public int getCount() {
        return months.size();
    }

    public int getItemHeight(int position) {
        // Must match the height computed in getView.
        int height = months.get(position).weekCount * cellHeight + marginTop;
        return height;
    }
}
