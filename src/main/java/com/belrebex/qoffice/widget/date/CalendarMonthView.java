/*
 * Draws one month grid from a MonthInfo whose gridStartTime is cell 0; cell i is that date plus i
 * days, and indexOf maps a time back to its cell. setCal must come before the schedule loaders,
 * which turn schedule times into per-cell flags that drawItems draws as dots. Taps arrive through
 * CalendarBaseView as cell indices. A day of this month becomes selectedIndex and is reported to
 * the date listener; a neighbouring month's day goes only to the PageChangeListener.
 */
package com.belrebex.qoffice.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.schedule.ScheduleUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One month as a grid of weekCount rows of seven days, Sunday first, including the neighbouring
 * months' days that fill the first and last rows. A tap on a day of this month selects it; a tap
 * on a neighbouring month's day turns the pager to that month (PageChangeListener, 1 = previous).
 * Days with schedules get a dot, red when one of them has high priority.
 */
public class CalendarMonthView extends CalendarBaseView {

    public interface PageChangeListener {
        void onPageChange(int position, Calendar clickDate);
    }

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private MonthInfo monthInfo;
    private int cellHeight;
    private PageChangeListener pageChangeListener;
    /**
     * Cell index to flag: 0 normal entries only, 1 high priority entries only, 2 both.
     */
    private final Map<Integer, Integer> scheduleFlags = new HashMap<Integer, Integer>();
    private final Map<Integer, Integer> appScheduleFlags = new HashMap<Integer, Integer>();

    public CalendarMonthView(Context context) {
        super(context);
    }

    public CalendarMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCal(MonthInfo monthInfo) {
        this.monthInfo = monthInfo;
        // A new month drops the old selection, because each index now stands for a different date.
        selectedIndex = -1;
        invalidate();
    }

    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Does not redraw, so the dots vanish at the next draw.
     */
    public void clearCounts() {
        scheduleFlags.clear();
        appScheduleFlags.clear();
    }

    private Calendar dateOf(int index) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(monthInfo.gridStartTime);
        // Calendar.add carries over month and year ends, so a high index near the end of the grid
        // lands in the next month.
        cal.add(Calendar.DATE, index);
        return cal;
    }

    private int indexOf(long time) {
        // Rounding absorbs days of 23 or 25 hours around clock changes: a 23-hour gap gives 0.96,
        // counted as one day.
        return (int) Math.round((startOfDay(time) - startOfDay(monthInfo.gridStartTime)) / (double) DAY_MILLIS);
    }

    /**
     * Uses the default time zone, so a day is the local calendar day.
     */
    private static long startOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private float columnWidth() {
        return getWidth() / 7f;
    }

    private float rowHeight() {
        // A set cellHeight wins. Otherwise the height below topPadding is shared among weekCount
        // rows, with at least one row.
        return cellHeight > 0 ? cellHeight : (getHeight() - topPadding) / Math.max(1, monthInfo.weekCount);
    }

    @Override
    protected int cellIndexAt(float x, float y) {
        if (monthInfo == null || y < topPadding) {
            return -1;
        }
        // Example: topPadding 36, row height 100 and y 250 give row 2; x 500 with columns 154 wide
        // gives col 3, so index 17.
        int row = (int) ((y - topPadding) / rowHeight());
        // The clamp keeps a touch on the right edge in the last column.
        int col = Math.min(6, (int) (x / columnWidth()));
        int index = row * 7 + col;
        // Touches below the last row give -1.
        return index < monthInfo.cellCount ? index : -1;
    }

    @Override
    protected void onCellClick(int position) {
        Calendar cal = dateOf(position);
        int month = cal.get(Calendar.MONTH);
        if (month != monthInfo.month) {
            if (pageChangeListener != null) {
                // Sends 1 for a date before startTime and 2 for one after it; the selection stays
                // unchanged.
                boolean before = cal.getTimeInMillis() < monthInfo.startTime;
                pageChangeListener.onPageChange(before ? 1 : 2, cal);
            }
            return;
        }
        selectedIndex = position;
        invalidate();
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(cal);
        }
    }

    @Override
    public void selectFirstDay() {
        if (monthInfo == null) {
            return;
        }
        // Uses startWeekday as the cell of the month's first day and reports that date.
        selectedIndex = monthInfo.startWeekday;
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(dateOf(selectedIndex));
        }
        invalidate();
    }

    public void setSelectedDayByCal(Calendar cal) {
        if (monthInfo == null) {
            return;
        }
        int index = indexOf(cal.getTimeInMillis());
        // A date outside the grid clears the selection but is still reported to the listener.
        selectedIndex = index >= 0 && index < monthInfo.cellCount ? index : -1;
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(cal);
        }
        invalidate();
    }

    @Override
    protected void drawItems() {
        if (monthInfo == null) {
            return;
        }
        float columnWidth = columnWidth();
        float rowHeight = rowHeight();
        // Refreshed on every draw, so the today marking follows the clock.
        today = Calendar.getInstance();
        for (int i = 0; i < monthInfo.cellCount; i++) {
            Calendar cal = dateOf(i);
            float x = (i % 7) * columnWidth + columnWidth / 2;
            float y = topPadding + (i / 7) * rowHeight + rowHeight / 2 - textOffset;
            boolean inMonth = cal.get(Calendar.MONTH) == monthInfo.month;
            textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            // The selected cell uses selectedTextColor and draws its own circle and number through
            // drawSelectedDay.
            if (i == selectedIndex) {
                textPaint.setColor(selectedTextColor);
                drawSelectedDay(x, y, i, cal.get(Calendar.MONTH), cal.get(Calendar.YEAR));
            } else {
                boolean isToday = isToday(cal);
                textPaint.setColor(!inMonth ? Color.parseColor("#cecece") : isToday ? todayTextColor : dayTextColor);
                canvas.drawText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), x, y, textPaint);
            }
            // A schedule flag takes precedence, so app flags show only on days without schedules.
            Integer flag = scheduleFlags.get(i);
            if (flag == null) {
                flag = appScheduleFlags.get(i);
            }
            if (flag != null) {
                // Flag 0 draws the normal colour; 1 or 2 draw the highlight colour.
                drawDot(x, y, flag == 0 ? normalColor : highlightColor);
            }
        }
    }

    private boolean isToday(Calendar cal) {
        return cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void drawSelectedDay(float x, float y, int index, int month, int year) {
        Calendar cal = dateOf(index);
        circlePaint.setColor(isToday(cal) ? highlightColor : Color.parseColor("#cecece"));
        // Adding textOffset back puts the circle on the row's centre rather than on the baseline.
        canvas.drawCircle(x, y + textOffset, circleSize / 2, circlePaint);
        canvas.drawText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), x, y, textPaint);
    }

    @Override
    protected void drawDot(float x, float y, int color) {
        dotPaint.setColor(color);
        // The dot sits two text spacings below the baseline.
        canvas.drawCircle(x, y + textSpacing * 2, dotRadius, dotPaint);
    }

    @Override
    public void onSchedulesLoaded(List<ScheduleVo> schedules) {
        scheduleFlags.clear();
        // Without a MonthInfo the flags are only cleared, so schedules loaded before setCal show
        // nothing.
        if (schedules != null && monthInfo != null) {
            for (ScheduleVo vo : schedules) {
                int index = indexOf(vo.scheduleTime);
                // Schedules that fall outside the grid's cells are skipped.
                if (index < 0 || index >= monthInfo.cellCount) {
                    continue;
                }
                Integer flag = scheduleFlags.get(index);
                if (flag == null) {
                    scheduleFlags.put(index, vo.priority);
                } else if (flag != vo.priority) {
                    scheduleFlags.put(index, 2);
                }
            }
        }
        invalidate();
    }

    @Override
    public void onAppSchedulesLoaded(List<AppScheduleVo> appSchedules) {
        appScheduleFlags.clear();
        if (appSchedules != null && monthInfo != null) {
            for (AppScheduleVo vo : appSchedules) {
                // Gets this entry's start times within the grid's time range; null means none.
                List<Long> starts = ScheduleUtils.getScheduleTimes(monthInfo.gridStartTime, monthInfo.gridEndTime, vo);
                if (starts == null) {
                    continue;
                }
                for (long start : starts) {
                    int index = indexOf(start);
                    if (index >= 0 && index < monthInfo.cellCount) {
                        // App entries carry no priority here, so every day they hit is flagged 0.
                        appScheduleFlags.put(index, 0);
                    }
                }
            }
        }
        invalidate();
    }
}
