package com.belrebex.qoffice.widget.date;

import java.util.Calendar;
import java.util.Locale;

/**
 * 月份元数据
 *
 */

public class MonthInfo extends TimeRange {
    //代表年
    public int year;
    //代表月 0~11
    public int month;
    public int startWeekday; //该月第一天是星期几  星期天 为第0天
    public int cellCount;
    /**
     * week count of this month.
     */
    public int weekCount;   //该月总共的第几周，到第几周为止
    /**
     * millisecond at the start of the first day of the grid.
     */
    public long gridStartTime;
    /**
     * millisecond at the end of the last day of the grid.
     */
    public long gridEndTime;

    public MonthInfo(int year, int month) {
        this.year = year;
        this.month = month;
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.set(year, month, 1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cellCount = cal.getActualMaximum(Calendar.DATE);  //代表该月份总的天数
        startTime = cal.getTimeInMillis();    //该月份第一天的毫秒时间
        startWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;  //0:星期天 1:星期一 。。。。
        cal.set(year, month, cellCount, 23, 59, 59);
        //该月最后一天23:59:59的毫秒时间，比如该月共30天，则此处设置为30的23：59：59的毫秒时
        endTime = cal.getTimeInMillis();
        // Weeks spanned by the month, partial weeks included. 28 days from Sunday fill 4. A 30-day
        // month from Saturday or a 31-day month from Friday spills into 6. All others span 5.
        weekCount = cellCount / 7;
        if(startWeekday == 0 && cellCount == 28) weekCount = weekCount;  //特殊情况：从星期天开始的28天的2月
        else if((startWeekday == 6 && cellCount >= 30) || (startWeekday == 5 && cellCount == 31)) weekCount = weekCount + 2;
        else weekCount = weekCount + 1;
        // From here cellCount means grid cells, not days in the month.
        cellCount = weekCount * 7;   //总格子数为周数乘以7
        //计算上个月月末和下个月月初的天的毫秒时间
        cal.add(Calendar.DATE, (6 - (cal.get(Calendar.DAY_OF_WEEK) - 1)));
        gridEndTime = cal.getTimeInMillis();
        cal.setTimeInMillis(startTime);
        // Goes back to the Sunday that opens the first grid row.
        cal.add(Calendar.DATE, startWeekday * -1);
        gridStartTime = cal.getTimeInMillis();
    }
}
