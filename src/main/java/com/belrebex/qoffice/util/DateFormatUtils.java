/*
 * Display formatting on top of DateUtils that picks a short or long pattern by comparing a time
 * with the start of today and with the current year.
 */
package com.belrebex.qoffice.util;

import java.util.Calendar;

/**
 * Times as the screens show them.
 */
public class DateFormatUtils {

    /**
     * Messages closer than this are shown under one time label.
     */
    private static final long CLOSE_TIME = 5 * 60 * 1000;

    /**
     * "HH:mm" today, "MM-dd HH:mm" within the year, "yyyy-MM-dd HH:mm" before.
     */
    public static String formatTime(long time) {
        // Compared with local midnight only, so a later time also counts as today and shows as
        // HH:mm alone.
        return time >= DateUtils.todayStartMillis() ? DateUtils.format("HH:mm", time) : DateUtils.formatDateAuto(time);
    }

    /**
     * A seconds time from the server shown as formatTime shows it; other text as it is.
     */
    public static String formatTime(String secondsText) {
        long time = DateUtils.parseSecondsOrZero(secondsText);
        // A parse result of 0 means the text isn't a time, so it is returned unchanged, e.g. text
        // with no digits.
        return time == 0 ? secondsText : formatTime(time);
    }

    public static boolean isCloseTime(long time, long previousTime) {
        // Order doesn't matter: 4 minutes apart either way is close, exactly 5 minutes is not.
        return Math.abs(time - previousTime) < CLOSE_TIME;
    }

    public static String formatDate(long time) {
        return DateUtils.format("yyyy-MM-dd", time);
    }

    public static String formatDefault(long time) {
        return DateUtils.formatMinute(time);
    }

    public static String formatCallTime(long time) {
        return DateUtils.format("HH:mm", time);
    }

    /**
     * Today's year, month (1-12) and day, as text.
     */
    public static String[] getTodayDateParts() {
        Calendar today = Calendar.getInstance();
        // Calendar months count from 0, hence the plus one; values aren't zero-padded, so March
        // gives "3".
        return new String[]{String.valueOf(today.get(Calendar.YEAR)), String.valueOf(today.get(Calendar.MONTH) + 1),
                String.valueOf(today.get(Calendar.DAY_OF_MONTH))};
    }
}
