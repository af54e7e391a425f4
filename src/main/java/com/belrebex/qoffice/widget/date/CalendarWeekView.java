/*
 * Draws one week as a seven-column grid: a header row of day numbers and three period rows for
 * before 12:00, 12:00 to 18:00 and from 18:00, with dots under the days and event counts in the
 * period cells. Each cell is indexed as row * 7 + column, so 0–6 are the days and 7–27 the period
 * cells. cellIndexAt produces that index and onCellClick consumes it, and the count maps and
 * highPriorityDays are keyed by it. Each load callback rebuilds its own map, then mergeCounts
 * combines them into mergedCounts, which drawItems reads. setCal must supply a WeekInfo before
 * drawing or loading.
 */
package com.belrebex.qoffice.widget.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.biz.schedule.ScheduleUtils;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 周Cell的view
 *
 **/
public class CalendarWeekView extends CalendarBaseView {

    /**
     * The header row plus three period rows, which gives 4 * 7 = 28 cell indexes.
     */
    public static final int ROW_COUNT = 4;
    public static final int HOURS_PER_DAY = 24;
    private static final int DAYS_PER_WEEK = 7;
    public static final int MORNING_HOUR = 0;
    public static final int AFTERNOON_HOUR = 12;
    public static final int EVENING_HOUR = 18;

    public interface OnPeriodClickListener {
        int PERIOD_MORNING = 0;
        int PERIOD_AFTERNOON = 1;
        int PERIOD_EVENING = 2;

        /**
         * index is one of the PERIOD_* values; calendar is the clicked day.
         */
        void onPeriodClick(Calendar calendar, int index);
    }

    /**
     * Must be set before drawing or loading schedules, since those paths read it without a null
     * check.
     */
    private WeekInfo weekInfo;
    private float headerHeight;
    private float itemHeight;
    private float columnWidth; //每一个item的width
    /**
     * Every draw path subtracts it from x. cellIndexAt adds it back scaled by 1.8.
     */
    private float scrollOffset;
    /**
     * Written for each column in drawItems just before drawSelectedDay reads it. They hold the
     * horizontal centre and the baseline of that column's day number.
     */
    private float markerX, markerY;
    private float circleRadius;
    private float halfTextHeight;
    /**
     * 0 means no period cell is selected. Otherwise it holds the whole cell index (7–27), not a
     * PERIOD_* value.
     */
    private int selectedPeriod;  //白天、下午、晚上

    /**
     * For keys 0–6 the value is a priority flag (0 normal, 1 high, 2 mixed), not a count.
     */
    private Map<Integer, Integer> mergedCounts, scheduleCounts, appScheduleCounts;  //key代表格子的索引，value是日程或应用日程的个数

    /**
     * Indexed like the cells. Only the period indexes 7–27 are ever set.
     */
    private boolean[] highPriorityDays = new boolean[28]; //存放每个格子是否有高优先的日程

    private Paint counntPaint;
    private Paint dividerPaint;
    private Paint gridPaint;
    private Paint todayPaint;
    private OnPeriodClickListener itemClickListener;

    /**
     * Static, but reassigned by every instance in initPaints.
     */
    private static int defaultTextColor;

    public CalendarWeekView(Context context) {
        super(context);
        initPaints();
    }

    public CalendarWeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public void setCal(WeekInfo weekInfo) {
        this.weekInfo = weekInfo;
    }

    /**
     * drawGrid reloads both values from dimension resources on every draw, which replaces anything
     * passed here.
     */
    public void setGridHeights(float headerHeight, float itemHeight) {
        this.headerHeight = headerHeight;
        this.itemHeight = itemHeight;
    }

    private void initPaints() {
        defaultTextColor = Color.parseColor("#a8a8a8");
        scrollOffset = 0;
        circleRadius = getResources().getDimension(R.dimen.calendar_item_circle_radius);

        gridPaint = new Paint(basePaint);
        gridPaint.setColor(Color.parseColor("#cecece"));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        dividerPaint = new Paint(basePaint);
        dividerPaint.setColor(Color.parseColor("#cecece"));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setAlpha(99);

        todayPaint = new Paint(gridPaint);
        todayPaint.setColor(Color.parseColor("#f2f2f2"));
        todayPaint.setStyle(Paint.Style.FILL);

        counntPaint = new Paint(textPaint);
        counntPaint.setColor(defaultTextColor);
        counntPaint.setTextSize(getResources().getDimension(R.dimen.calendar_week_item_text_size));

        // Capacity of 28 entries, one per possible cell index.
        mergedCounts = new HashMap<>(DAYS_PER_WEEK * ROW_COUNT); //4行数据
        appScheduleCounts = new HashMap<>(DAYS_PER_WEEK * ROW_COUNT);
        scheduleCounts = new HashMap<>(DAYS_PER_WEEK * ROW_COUNT);

    }

    public void setOnItemClickListener(OnPeriodClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected void onCellClick(int position) {
        // Builds the date by adding position % 7 days to the week's first day. Calendar.add rolls
        // into the next month when the week crosses one.
        if (weekInfo == null) return;
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(weekInfo.year, weekInfo.month, weekInfo.dayNumbers.get(0));
        cal.add(Calendar.DATE, position % DAYS_PER_WEEK);

        // Header cells (0–6) select a day and clear any period selection.
        if (position <= 6) {
            selectedIndex = position;
            selectedPeriod = 0;
            invalidate();
            if (dateSelectListener != null) {
                MobclickAgent.onEvent(getContext(), "dateweek_click");
                dateSelectListener.onDateSelected(cal);
            }
        } else {
            if (itemClickListener != null) {
                // Period cells change the selection only when a period listener is set. Row 1 maps
                // to morning, 2 to afternoon, 3 to evening. Any other row updates the selection
                // without notifying.
                selectedIndex = position % DAYS_PER_WEEK;
                selectedPeriod = position;
                invalidate();
                switch (position / DAYS_PER_WEEK) {
                    case 1:
                        MobclickAgent.onEvent(getContext(), "display_morning_click");
                        itemClickListener.onPeriodClick(cal, OnPeriodClickListener.PERIOD_MORNING);
                        break;
                    case 2:
                        MobclickAgent.onEvent(getContext(), "display_afternoon_click");
                        itemClickListener.onPeriodClick(cal, OnPeriodClickListener.PERIOD_AFTERNOON);
                        break;
                    case 3:
                        MobclickAgent.onEvent(getContext(), "display_evening_click");
                        itemClickListener.onPeriodClick(cal, OnPeriodClickListener.PERIOD_EVENING);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    public void clearCounts() {
        mergedCounts.clear();
        scheduleCounts.clear();
        appScheduleCounts.clear();
    }

    @Override
    protected int cellIndexAt(float x, float y) {
        // Example: width 700 (columnWidth 100), headerHeight 50, itemHeight 80, no scroll, touch
        // at (250, 150): c = 2 and r = 100 / 80 + 1 = 2. The index is 16, which onCellClick reads
        // as an afternoon click on the third day.
        int c = (int) ((x + (scrollOffset * 1.8)) / columnWidth);
        // Anything at or above the header bottom is row 0. Below it, row 1 starts.
        int r = y <= headerHeight ? 0 : (int) ((y - headerHeight) / itemHeight) + 1;
        return r * 7 + c;
    }

    /**
     * Fires the listener with the first day at the current time of day, because the Calendar is
     * not reset to midnight.
     */
    @Override
    public void selectFirstDay() {
        selectedIndex = 0;
        Calendar weekCalendar = Calendar.getInstance();
        weekCalendar.set(weekInfo.year, weekInfo.month, weekInfo.dayNumbers.get(0));
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(weekCalendar);
        }
        invalidate();
    }

    public void setSelectedDayByCal(Calendar cal) {
        // If the day of month is not in this week, indexOf gives -1 and no column is drawn as
        // selected.
        selectedIndex = weekInfo.dayNumbers.indexOf(cal.get(Calendar.DAY_OF_MONTH));
        if (dateSelectListener != null) {
            dateSelectListener.onDateSelected(cal);
        }
        invalidate();
    }

    @Override
    protected void drawItems() {
        drawGrid();
        // columnWidth is computed once, on the first draw, from the view width. It stays fixed
        // afterwards, even if the width changes.
        if (columnWidth == 0) {
            columnWidth = 1.0f * getWidth() / DAYS_PER_WEEK;
            Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
            halfTextHeight = (int) ((metrics.bottom - metrics.top) / 2);
        }
        float countY = halfTextHeight + topPadding;
        final int selectedCol = selectedIndex;
        for (int col = 0; col < weekInfo.dayNumbers.size(); col++) {
            // Places the number centred in its column, shifted left by the scroll offset.
            float x = col * columnWidth + 0.5f * (columnWidth - textPaint.measureText("" + weekInfo.dayNumbers.get(col))) - scrollOffset;
            markerX = 0.5f * textPaint.measureText("" + weekInfo.dayNumbers.get(col)) + x;
            markerY = countY - textOffset;
            if (col == selectedCol) {
                textPaint.setColor(selectedTextColor);
                drawSelectedDay(x, countY, col, weekInfo.month, weekInfo.year);
            } else {
                textPaint.setColor(dayTextColor);
                canvas.drawText("" + weekInfo.dayNumbers.get(col), x, countY - textSpacing / 2.0f, textPaint);
            }

            // This runs once per column, so a selected period cell is redrawn seven times per
            // frame.
            if (selectedPeriod != 0) {
                drawSelection(selectedPeriod);
            }
        }

        // Keys 0–6 get a dot under the day. Flag 2 (mixed) and flag 1 (high) both come out in
        // highlightColor, and flag 0 in normalColor. Keys from 7 up get a count.
        for (Integer row : mergedCounts.keySet()) {
            if (row < DAYS_PER_WEEK)
                if (mergedCounts.get(row) == 2) {
                    drawMarker(row, 2, normalColor);
                } else if (mergedCounts.get(row) == 0) {
                    drawMarker(row, 1, normalColor);
                } else {
                    drawMarker(row, 1, highlightColor);
                }
            else {
                drawCount(row, mergedCounts.get(row), highPriorityDays[row]);
            }
        }
    }

    private void drawGrid() {
        // Four horizontal lines bound the three period rows. The eight vertical lines include both
        // outer edges and run only through the period rows, not the header.
        headerHeight = getResources().getDimension(R.dimen.calendar_week_date_height);
        itemHeight = getResources().getDimension(R.dimen.calendar_week_item_height);

        for (int row = 0; row < ROW_COUNT; row++) {
            canvas.drawLine(0, headerHeight + itemHeight * row, getWidth(),
                    headerHeight + itemHeight * row, gridPaint);
        }
        for (int col = 0; col <= DAYS_PER_WEEK; col++) {
            canvas.drawLine(getWidth() / 7.0f * col, headerHeight, getWidth() / 7.0f * col,
                    headerHeight + itemHeight * (ROW_COUNT - 1), dividerPaint);
        }
    }

    @Override
    public void drawSelectedDay(float x, float y, int index, int month, int year) {
        // The circle is highlighted only when the selected column is today's date.
        if (weekInfo.dayNumbers.get(index) == today.get(Calendar.DAY_OF_MONTH)
                && month == today.get(Calendar.MONTH)
                && year == today.get(Calendar.YEAR)) {//今日
            circlePaint.setColor(highlightColor);
        } else {
            circlePaint.setColor(Color.parseColor("#cecece"));
        }

        canvas.drawCircle(markerX, markerY - dotRadius - textSpacing / 2.0f, circleSize / 2.0f, circlePaint);

        // Draws the number centred on markerX, then restores the caller's alignment so the other
        // columns keep their left-aligned x math.
        final Paint.Align textAlign = textPaint.getTextAlign();
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + weekInfo.dayNumbers.get(index), markerX, markerY, textPaint);
        textPaint.setTextAlign(textAlign);

        // When the week starts today and a column other than the first is selected, the first
        // column's number is drawn again in todayTextColor at column 0's centred x.
        if (selectedIndex != 0 && weekInfo.dayOfMonth == today.get(Calendar.DAY_OF_MONTH)
                && weekInfo.month == today.get(Calendar.MONTH)
                && weekInfo.year == today.get(Calendar.YEAR)) {
            x = (float) (0.5f * (columnWidth - textPaint.measureText("" + weekInfo.dayOfMonth)) - scrollOffset);
            textPaint.setColor(todayTextColor);
            canvas.drawText("" + weekInfo.dayOfMonth, x, y - textSpacing / 2.0f, textPaint);
        }
    }

    private void drawMarker(int col, int count, int color) {
        float countY = halfTextHeight + topPadding - textOffset;
        float x = col * columnWidth + columnWidth / 2.0f - scrollOffset;
        // A count of 2 always uses highlightColor, whatever color is passed.
        if (count == 2) {
            drawDot(x, countY, highlightColor);
        } else {
            drawDot(x, countY, color);
        }
    }

    @Override
    protected void drawDot(float x, float y, int color) {
        dotPaint.setColor(color);
        // The dot sits two textSpacing units below the given y.
        canvas.drawCircle(x, y + textSpacing * 2.0f, dotRadius, dotPaint);
    }

    //row大于6才是其他事件
    private void drawCount(int index, int count, boolean isHighPriority) {
        // Index 0–6 is the header row, which has no count text, so it returns early.
        int rowMode = index / 7;
        if (rowMode == 0) return;
        int colMore = index % 7;
        if (isHighPriority) {
            counntPaint.setColor(Color.parseColor("#fa565a"));
        } else {
            counntPaint.setColor(defaultTextColor);
        }
        float countWidth = counntPaint.measureText("" + count) / 2.0f;
        // Puts the text near the right edge of the column, inset by circleRadius. Half the text
        // width is subtracted from that x.
        float x = colMore * columnWidth + columnWidth - circleRadius - countWidth;
        // Vertical middle of the period row: rowMode 1 is the first row below the header.
        float y = headerHeight + topPadding + itemHeight * (rowMode - 1) + itemHeight / 2.0f - textOffset;
        canvas.drawText("" + count, x, y, counntPaint);
    }

    //绘制选择某个区域时的背景图
    private void drawSelection(int selectedIndex) {
        // The parameter shadows the selectedIndex field; here it is the selected cell index
        // (selectedPeriod).
        int rowSelect = selectedIndex / 7;
        if (rowSelect == 0) return;
        int colSelect = selectedIndex % 7;
        // Example for cell 16: row 2, column 2. The outline circle is in the third column, in the
        // upper quarter of the afternoon row.
        float circleX = columnWidth / 2.0f + columnWidth * colSelect - circleRadius / 2.0f;
        float circleY = headerHeight + topPadding + itemHeight * (rowSelect - 1) + itemHeight / 4.0f - halfTextHeight / 2;

        canvas.drawCircle(circleX, circleY, circleRadius, gridPaint);

        // Uses integer column widths with a 1-pixel gap per divider. Example: width 706 gives a
        // step of 100, so column 2 spans x 203 to 303.
        canvas.drawRect((getWidth() - 6) / 7 * colSelect + colSelect + 1, headerHeight + (rowSelect - 1) * itemHeight + 1,
                colSelect + (colSelect + 1) * ((getWidth() - 6) / 7) + 1, headerHeight + (rowSelect) * itemHeight, todayPaint);
    }

    /**
     * Maps the hour to the row offset used in cell indexes: hour 9 gives 1, hour 14 gives 2, hour
     * 20 gives 3.
     */
    private int getPeriod(Calendar cal) {
        return cal.get(Calendar.HOUR_OF_DAY) < AFTERNOON_HOUR ? 1 :
                cal.get(Calendar.HOUR_OF_DAY) < EVENING_HOUR ? 2 : 3;
    }

    @Override
    public void onAppSchedulesLoaded(List<AppScheduleVo> appScheduleVos) {
        // Rebuilds the app counts from scratch on every load. Both branches merge and redraw, so
        // an empty or null list removes app entries from the display.
        appScheduleCounts.clear();
        if (appScheduleVos != null && !appScheduleVos.isEmpty()) {
            for (AppScheduleVo vo : appScheduleVos) {
                // Each returned millisecond time is counted once in the cell for its day and
                // period.
                List<Long> starts = ScheduleUtils.getScheduleTimes(weekInfo.startTime, weekInfo.endTime, vo);
                if (starts != null && !starts.isEmpty()) {
                    Calendar calendar = Calendar.getInstance();
                    for (long l : starts) {
                        calendar.setTimeInMillis(l);
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // Days are matched by day of month. A week's seven day numbers are
                        // distinct, so indexOf finds the single matching column.
                        if (weekInfo.dayNumbers.contains(day)) {
                            int dayIndex = weekInfo.dayNumbers.indexOf(day);
                            int period = getPeriod(calendar);
                            // Flag 0 gives the day a normal-colour dot, unless schedules already
                            // set a flag; mergeCounts keeps the schedule flag in that case.
                            appScheduleCounts.put(dayIndex, 0);
                            // Example: an app time on day index 3 at 14:00 goes to key 2 * 7 + 3 =
                            // 17, which starts at 1 and is incremented for each later hit.
                            if (appScheduleCounts.containsKey(period * DAYS_PER_WEEK + dayIndex)) {
                                appScheduleCounts.put(dayIndex + period * DAYS_PER_WEEK, appScheduleCounts.get(dayIndex + period * DAYS_PER_WEEK) + 1);
                            } else {
                                appScheduleCounts.put(dayIndex + period * DAYS_PER_WEEK, 1);
                            }
                        }
                    }
                }
            }
            mergeCounts();
            invalidate();
        } else {  //清空同步操作
            mergeCounts();
            invalidate();
        }
    }

    /**
     * key 0-6 存放当天日程的优先级标记，大于6的key存放各时段的日程个数
     */
    @Override
    public void onSchedulesLoaded(List<ScheduleVo> scheduleCountsVos) {
        // A null or empty list still clears the schedule counts and redraws.
        scheduleCounts.clear();
        if (scheduleCountsVos != null && !scheduleCountsVos.isEmpty()) {
            Calendar calendar = Calendar.getInstance();
            // The high-priority marks are reset only when a non-empty list arrives.
            for (int i = 0; i < highPriorityDays.length; i++) {
                highPriorityDays[i] = false;
            }
            for (int i = 0; i < scheduleCountsVos.size(); i++) {
                calendar.setTimeInMillis(scheduleCountsVos.get(i).scheduleTime);
                if (weekInfo.dayNumbers.contains(calendar.get(Calendar.DAY_OF_MONTH))) {
                    int dayIndex = weekInfo.dayNumbers.indexOf(calendar.get(Calendar.DAY_OF_MONTH));
                    int period = getPeriod(calendar);
                    // The first schedule of a day stores its priority. A later one with the other
                    // priority turns the flag into 2, and once it is 2 it stays 2. Example:
                    // priority 1, then 0, gives 1, then 2.
                    if (scheduleCounts.containsKey(dayIndex)) {
                        if (scheduleCounts.get(dayIndex) != 2) {
                            final int schedulePriority = scheduleCountsVos.get(i).priority;
                            //日程重要性不一样并且列表中已经存在一个不同重要性的日程
                            if ((schedulePriority == 0 && scheduleCounts.get(dayIndex) == 1)
                                    || (schedulePriority == 1 && scheduleCounts.get(dayIndex) == 0)) {
                                scheduleCounts.put(dayIndex, 2);
                            }
                        }
                    } else {
                        scheduleCounts.put(dayIndex, scheduleCountsVos.get(i).priority);
                    }
                    // Period count for the cell, e.g. two schedules on day 4 before noon give key
                    // 11 a value of 2.
                    if (scheduleCounts.containsKey(dayIndex + period * 7)) {
                        scheduleCounts.put(dayIndex + period * 7, scheduleCounts.get(dayIndex + period * 7) + 1);
                    } else {
                        scheduleCounts.put(dayIndex + period * 7, 1);
                    }
                    // Marks the period cell so drawCount shows its number in red.
                    if (scheduleCountsVos.get(i).priority == 1) { //高优先级日程
                        highPriorityDays[dayIndex + period * 7] = true;
                    }
                }
            }
            mergeCounts();
            invalidate();
        } else {
            mergeCounts();
            invalidate();
        }
    }

    /**
     * Starts from the schedule map, then adds app entries. Keys missing from the schedule map are
     * copied in, and period keys present in both are summed (3 plus 1 gives 4). Day keys present
     * in both keep the schedule flag.
     */
    private void mergeCounts() {
        mergedCounts.clear();
        mergedCounts.putAll(scheduleCounts);
        for (Map.Entry<Integer, Integer> entry : appScheduleCounts.entrySet()) {
            Integer key = entry.getKey();
            Integer value = entry.getValue();
            if (!mergedCounts.containsKey(key)) {
                mergedCounts.put(key, value);
            } else if (key >= DAYS_PER_WEEK) {
                if (mergedCounts.containsKey(key))
                    mergedCounts.put(key, mergedCounts.get(key) + value);
            }
        }
    }

}
