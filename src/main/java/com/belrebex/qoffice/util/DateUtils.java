/*
 * Formatting and parsing on SimpleDateFormat in the default time zone, plus day arithmetic on
 * Calendar. The parsers return 0 instead of throwing on bad or null text. The text formatters pass
 * such text through unchanged, so callers test for 0.
 */
package com.belrebex.qoffice.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the server and the database write them: "yyyy-MM-dd HH:mm" (minute) and
 * "yyyy-MM-dd HH:mm:ss" (seconds), and day boundaries in local time.
 */
public class DateUtils {

    /**
     * Shared instances for callers; the methods here build their own format objects instead.
     */
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat chineseShortFormat = new SimpleDateFormat("M月d日 HH:mm");

    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String SECONDS = "yyyy-MM-dd HH:mm:ss";

    static String format(String pattern, long time) {
        // A new format for every call, in the default locale and time zone.
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    public static String formatMinute(long time) {
        return format(MINUTE, time);
    }

    /**
     * A seconds time shown to the minute; text that isn't a time is returned as it is.
     */
    public static String formatMinute(String secondsText) {
        long time = parseSecondsOrZero(secondsText);
        return time == 0 ? secondsText : formatMinute(time);
    }

    public static String formatSeconds(long time) {
        return format(SECONDS, time);
    }

    public static String formatSlash(long time) {
        return format("yyyy/MM/dd HH:mm", time);
    }

    /**
     * "MM-dd HH:mm" within the current year, the full minute form otherwise.
     */
    public static String formatDateAuto(long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The years are compared in local time, e.g. a time from last December gets the full
        // minute form.
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return format(thisYear ? "MM-dd HH:mm" : MINUTE, time);
    }

    public static String formatWeekday(long time) {
        // Pattern E gives the short weekday name in the default locale.
        return new SimpleDateFormat("E", Locale.getDefault()).format(new Date(time));
    }

    public static String nowDateTime() {
        // The current time in the seconds form, which parseSecondsOrZero reads back.
        return formatSeconds(System.currentTimeMillis());
    }

    /**
     * The date ("yyyy-MM-dd") and the time of day ("HH:mm") of the time.
     */
    public static String[] splitDateAndPeriod(long time) {
        return new String[]{format("yyyy-MM-dd", time), format("HH:mm", time)};
    }

    /**
     * The "HH:mm" part of a minute time.
     */
    public static String timeOfDay(String minuteText) {
        // Takes the last five characters, e.g. a minute time ending in 09:30 gives "09:30". A
        // seconds time would give its minutes and seconds, and text shorter than five throws
        // StringIndexOutOfBoundsException.
        return minuteText.substring(minuteText.length() - 5);
    }

    /**
     * The minute time in milliseconds, or 0 if the text isn't one.
     */
    public static long parseMinute(String text) {
        try {
            // parse(String) may stop before the end of the text, so trailing extra text is
            // ignored.
            return new SimpleDateFormat(MINUTE).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        } catch (NullPointerException e) {
            // Null text makes parse throw NullPointerException, which is mapped to 0 as well.
            return 0;
        }
    }

    /**
     * A seconds time (a minute time is read too) in milliseconds, or 0 if the text isn't one.
     */
    public static long parseSecondsOrZero(String text) {
        try {
            // The seconds pattern goes first: minute text lacks ":ss", fails it and falls to
            // parseMinute. Trying minutes first would drop the seconds, since parse ignores the
            // trailing text.
            return new SimpleDateFormat(SECONDS).parse(text).getTime();
        } catch (ParseException e) {
            return parseMinute(text);
        } catch (NullPointerException e) {
            return 0;
        }
    }

    public static boolean isBeforeNow(long time) {
        // Strict: the current millisecond itself does not count as before now.
        return time < System.currentTimeMillis();
    }

    public static boolean isSameDayAsToday(Calendar day) {
        // Both sides are reduced to local midnight, so any time on today's date matches.
        return startOfDay(day.getTime()) == todayStartMillis();
    }

    public static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY is set rather than HOUR, so an afternoon time also goes back to midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long todayStartMillis() {
        return startOfDay(new Date());
    }

    public static long startOfDaysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStartMillis());
        // Calendar.add carries across months and years, e.g. 3 days before the 1st lands in the
        // previous month; 0 gives today's start.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    /**
     * Today at hour:minute.
     */
    public static long timeTodayAt(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayStartMillis());
        // Starting from midnight leaves seconds and milliseconds at zero; the lenient Calendar
        // carries hour 24 or minute 60 into the next unit.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }
}
