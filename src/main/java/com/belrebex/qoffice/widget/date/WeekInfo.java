package com.belrebex.qoffice.widget.date;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 周元数据，返回的是毫秒数
 *
 */


public class WeekInfo extends TimeRange {
    public static final int DAYS_PER_WEEK = 7;

    /**
     * The day number for each week day.
     */
    public List<Integer> dayNumbers;

    public int year;
    public int month;
    public int dayOfMonth;

    /**
     * Week day the week starts at.
     */
    public int startWeekday;
    public boolean crossesMonth;

    /**
     * Describes the seven days starting at a given day, with their day numbers, the first day's
     * year, month and weekday, whether the week runs into another month, and its start and end in
     * milliseconds. The constructor moves the Calendar it is given: the day numbers are read while
     * stepping it forward six days, and the end time is taken at 23:59:59 of the last day. The
     * Calendar is then reset to midnight of the first day, so the caller gets it back at that
     * time.
     */
    public WeekInfo(Calendar firstDay) {
        dayNumbers = new ArrayList<Integer>(DAYS_PER_WEEK);
        year = firstDay.get(Calendar.YEAR);
        month = firstDay.get(Calendar.MONTH);
        dayOfMonth = firstDay.get(Calendar.DAY_OF_MONTH);
        // 0 means Sunday, because DAY_OF_WEEK is 1-based.
        startWeekday = firstDay.get(Calendar.DAY_OF_WEEK) - 1;
        dayNumbers.add(dayOfMonth);
        for (int index = 1; index < DAYS_PER_WEEK; index++) {
            firstDay.add(Calendar.DATE, 1);
            int day = firstDay.get(Calendar.DAY_OF_MONTH);
            dayNumbers.add(day);
        }
        // Compares the last day's month with the first day's month. Example: a week from 29
        // January gives 29, 30, 31, 1, 2, 3, 4 and crossesMonth is true.
        if (firstDay.get(Calendar.MONTH) != month) {
            crossesMonth = true;
        } else {
            crossesMonth = false;
        }
        firstDay.set(Calendar.HOUR_OF_DAY, 23);
        firstDay.set(Calendar.MINUTE, 59);
        firstDay.set(Calendar.SECOND, 59);
        endTime = firstDay.getTimeInMillis();
        firstDay.set(year, month, dayOfMonth, 0, 0, 0);
        firstDay.set(Calendar.MILLISECOND, 0);
        startTime = firstDay.getTimeInMillis();
    }

    @Override
    public String toString() {
        String str = "";
        for (int i = 0; i < dayNumbers.size(); i++) {
            str += "" + dayNumbers.get(i) + "\t";
        }
        return "[" + str + "]";
    }
}
