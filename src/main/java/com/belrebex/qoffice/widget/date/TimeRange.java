/*
 * Holds a millisecond time range whose start and end are both inclusive. Subclasses fill in the
 * bounds from calendar dates.
 */
package com.belrebex.qoffice.widget.date;

import java.util.Calendar;

/**
 * Time range with Long type
 * 也就是用毫秒数来表示
 *
 */

public class TimeRange {
    public long startTime;
    public long endTime;

    public TimeRange(){}
    public TimeRange(long start, long end) {
        startTime = start;
        endTime = end;
    }

    /**
     * True when the time falls inside the range, bounds included. Example: with start 100 and end
     * 200, both 100 and 200 count as inside.
     */
    public boolean contains(Calendar time) {
        long millis = time.getTimeInMillis();
        return millis <= endTime && millis >= startTime;
    }

    public boolean contains(long time) {
        return time <= endTime && time >= startTime;
    }

    /**
     * 返回开始日期的POSIX时间值
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 返回结束日期的POSIX时间值
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
