/*
 * Expands app schedules, whose recurrence rule is stored as JSON, into concrete occurrence times
 * inside a time window, and turns each occurrence into a ScheduleVo. getScheduleTimes narrows the
 * window to the schedule's own span, parses the rule, and hands its rule text to a daily, weekly,
 * monthly or one-off expander. These expanders share parseRuleMap and parseTimeOfDay. The class
 * also filters schedule lists by window, computes day-period bounds and routes deletion by
 * schedule type.
 */
package com.belrebex.qoffice.biz.schedule;

import android.content.Context;
import android.text.TextUtils;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.SimpleCallback;
import com.belrebex.framework.vo.calendar.AppScheduleTimeRuleVo;
import com.belrebex.framework.vo.calendar.AppScheduleVo;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.framework.vo.youban.NoteVo;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.biz.note.NoteUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ScheduleUtils {

    private static final String TAG = "ScheduleUtils";

    /**
     * Period codes accepted by getPeriodRange.
     */
    public static final int PERIOD_MORNING = 1;
    public static final int PERIOD_AFTERNOON = 2;
    public static final int PERIOD_EVENING = 3;
    public static final int PERIOD_ALL_DAY = 4;

    /**
     * Returns null when the schedule's span misses the window or its rule is empty or unparseable.
     * An unknown rule type gives an empty list instead. Both window ends are inclusive.
     */
    public static List<Long> getScheduleTimes(long startTime, long endTIme, AppScheduleVo appScheduleVo) {
        if (appScheduleVo.startTime > endTIme || appScheduleVo.endTime < startTime) {
            return null;
        }
        if (TextUtils.isEmpty(appScheduleVo.scheduleTimeRule)) {
            return null;
        }
        AppScheduleTimeRuleVo timeRuleVo = CommonUtils.fromJson2(appScheduleVo.scheduleTimeRule, AppScheduleTimeRuleVo.class);
        if (timeRuleVo == null) {
            return null;
        }
        // Clamps the window to the overlap: a window of 1 to 31 March and a schedule span of 10
        // March to 20 April give 10 to 31 March.
        if (appScheduleVo.startTime > startTime) {
            startTime = appScheduleVo.startTime;
        }
        if (appScheduleVo.endTime < endTIme) {
            endTIme = appScheduleVo.endTime;
        }
        List<Long> list = new ArrayList<Long>();
        // rule types: 0 once, 1 daily, 2 and 4 weekly, 3 monthly
        switch (timeRuleVo.getType()) {
            case 3:
                addMonthlyTimes(startTime, endTIme, timeRuleVo.getTime(), list);
                break;
            case 1:
                addDailyTimes(startTime, endTIme, timeRuleVo.getTime(), list);
                break;
            case 0:
                addOnceTime(startTime, endTIme, timeRuleVo.getTime(), list);
                break;
            case 2:
            case 4:
                addWeeklyTimes(startTime, endTIme, timeRuleVo.getTime(), list);
                break;
            default:
                break;
        }
        return list;
    }

    /**
     * Rule keys are days of the month. Each day walks month by month from startTime's month, and a
     * month too short for the day is skipped, so day 31 yields nothing in April.
     */
    private static void addMonthlyTimes(long startTime, long endTIme, String timeRule, List<Long> list) {
        Map<String, String> ruleMap = parseRuleMap(timeRule);
        Set<String> keySet = ruleMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String timeOfDay = ruleMap.get(key);
            try {
                int day = Integer.parseInt(key);
                int[] time = new int[3];
                boolean ok = parseTimeOfDay(timeOfDay, time);
                if (!ok) {
                    continue;
                }
                // The calendar keeps startTime's date and milliseconds; only the hour, minute and
                // second come from the rule.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                calendar.set(Calendar.HOUR_OF_DAY, time[0]);
                calendar.set(Calendar.MINUTE, time[1]);
                calendar.set(Calendar.SECOND, time[2]);

                long tempTime = startTime;
                while (tempTime <= endTIme) {
                    int maxDays = calendar.getActualMaximum(Calendar.DATE);
                    if (day > maxDays) {
                        // Calendar.add(MONTH) keeps the day where it fits and otherwise clamps it.
                        // The next pass sets the rule's day again, so the day does not drift.
                        calendar.add(Calendar.MONTH, 1);
                        tempTime = calendar.getTimeInMillis();
                    } else {
                        calendar.set(Calendar.DAY_OF_MONTH, day);
                        tempTime = calendar.getTimeInMillis();
                        // The start month's occurrence can fall before startTime, so each date is
                        // checked against both ends.
                        if (tempTime >= startTime && tempTime <= endTIme) {
                            list.add(tempTime);
                        }
                        calendar.add(Calendar.MONTH, 1);
                        tempTime = calendar.getTimeInMillis();
                    }
                }
            } catch (RuntimeException ex) {
                continue;
            }
        }
    }

    /**
     * Rule keys are weekdays 1 to 7, with 7 for Sunday. Sunday is mapped to 0 to match DAY_OF_WEEK
     * minus 1, which runs from 0 for Sunday to 6 for Saturday.
     */
    private static void addWeeklyTimes(long startTime, long endTIme, String timeRule, List<Long> list) {
        Map<String, String> ruleMap = parseRuleMap(timeRule);
        Set<String> keySet = ruleMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String timeOfDay = ruleMap.get(key);
            try {
                int weekday = Integer.parseInt(key);
                int[] time = new int[3];
                boolean ok = parseTimeOfDay(timeOfDay, time);
                if (!ok) {
                    continue;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                calendar.set(Calendar.HOUR_OF_DAY, time[0]);
                calendar.set(Calendar.MINUTE, time[1]);
                calendar.set(Calendar.SECOND, time[2]);

                int w = calendar.get(Calendar.DAY_OF_WEEK);
                w = w - 1;
                if (weekday == 7) {
                    weekday = 0;
                }
                // Advances to the first matching weekday on or after startTime's date. From a
                // Wednesday (w 3), Monday (1) gives 7 + 1 - 3 = 5 days ahead and Friday (5) gives
                // 2.
                if (w > weekday) {
                    int diff = (7 + weekday) - w;
                    calendar.add(Calendar.DAY_OF_MONTH, diff);
                } else {
                    int diff = weekday - w;
                    calendar.add(Calendar.DAY_OF_MONTH, diff);
                }
                long tempTime = calendar.getTimeInMillis();
                while (tempTime <= endTIme) {
                    // An occurrence on the start date that is earlier in the day than startTime is
                    // skipped here.
                    if (tempTime >= startTime) {
                        list.add(tempTime);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 7);
                    tempTime = calendar.getTimeInMillis();
                }
            } catch (RuntimeException ex) {
                continue;
            }
        }
    }

    /**
     * Keys are ignored; each value is one time of day, added on every date from startTime's date
     * through the window's end.
     */
    private static void addDailyTimes(long startTime, long endTIme, String timeRule, List<Long> list) {
        Map<String, String> ruleMap = parseRuleMap(timeRule);
        Set<String> keySet = ruleMap.keySet();
        Iterator<String> iter = keySet.iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            String timeOfDay = ruleMap.get(key);
            try {
                int[] time = new int[3];
                boolean ok = parseTimeOfDay(timeOfDay, time);
                if (!ok) {
                    continue;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                calendar.set(Calendar.HOUR_OF_DAY, time[0]);
                calendar.set(Calendar.MINUTE, time[1]);
                calendar.set(Calendar.SECOND, time[2]);

                long tempTime = calendar.getTimeInMillis();
                while (tempTime <= endTIme) {
                    if (tempTime >= startTime) {
                        list.add(tempTime);
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    tempTime = calendar.getTimeInMillis();
                }
            } catch (RuntimeException ex) {
                continue;
            }
        }
    }

    /**
     * Rule text is a single date-time read by DateUtils.parseSecondsOrZero. It is kept only if it falls
     * in the window.
     */
    private static void addOnceTime(long startTime, long endTIme, String timeRule, List<Long> list) {
        long time = DateUtils.parseSecondsOrZero(timeRule);
        if (time >= startTime && time <= endTIme) {
            list.add(time);
        }
    }

    /**
     * Reads a six-digit HHmmss string, so '083000' gives 8, 30 and 0. Shorter or non-numeric text
     * returns false, and characters after the sixth are ignored.
     */
    private static boolean parseTimeOfDay(String timeOfDay, int[] result) {
        try {
            String hour = timeOfDay.substring(0, 2);
            String min = timeOfDay.substring(2, 4);
            String sec = timeOfDay.substring(4, 6);
            result[0] = Integer.parseInt(hour);
            result[1] = Integer.parseInt(min);
            result[2] = Integer.parseInt(sec);
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * Splits on '|' and '-' and pairs consecutive tokens as key and value: '1-083000|15-140000'
     * gives 1 to '083000' and 15 to '140000'. A trailing odd token is dropped, a repeated key
     * keeps its last value, and a null rule gives an empty map.
     */
    private static Map<String, String> parseRuleMap(String timeRule) {
        Map<String, String> result = new HashMap<String, String>();
        try {
            String[] tokens = timeRule.split("\\||-");
            if (tokens != null) {
                for (int i = 0; i < tokens.length / 2; i++) {
                    result.put(tokens[i * 2], tokens[i * 2 + 1]);
                }
            }
        } catch (RuntimeException ex) {
        }
        return result;
    }

    /**
     * Keeps schedules whose span overlaps the window, with both ends inclusive. A null or empty
     * list returns null, not an empty list.
     */
    public static List<AppScheduleVo> filterAppSchedules(List<AppScheduleVo> list, long start, long end) {
        List<AppScheduleVo> results = null;
        if (list != null && !list.isEmpty()) {
            results = new ArrayList<AppScheduleVo>();
            for (AppScheduleVo appScheduleVo : list) {
                if (appScheduleVo.startTime <= end && appScheduleVo.endTime >= start) {
                    results.add(appScheduleVo);
                }
            }
        }
        return results;
    }

    /**
     * Keeps schedules whose time lies between start and end inclusive. Null or empty input returns
     * null.
     */
    public static List<ScheduleVo> filterSchedules(List<ScheduleVo> list, long start, long end) {
        List<ScheduleVo> results = null;
        if (list != null && !list.isEmpty()) {
            results = new ArrayList<ScheduleVo>();
            for (ScheduleVo scheduleVo : list) {
                if (scheduleVo.scheduleTime <= end && scheduleVo.scheduleTime >= start) {
                    results.add(scheduleVo);
                }
            }
        }
        return results;
    }

    /**
     * Each occurrence becomes a new ScheduleVo that copies the creator, content and action, with
     * its type parsed from appType; a non-numeric appType throws NumberFormatException. Returns
     * null when the list is empty or nothing overlaps, and an empty list when the overlapping
     * schedules produce no times.
     */
    public static List<ScheduleVo> toScheduleVos(List<AppScheduleVo> list, long startTime, long endTIme) {
        List<ScheduleVo> results = null;
        if (list != null && !list.isEmpty()) {
            List<AppScheduleVo> filterResult = filterAppSchedules(list, startTime, endTIme);
            if (filterResult != null && !filterResult.isEmpty()) {
                results = new ArrayList<ScheduleVo>();
                for (AppScheduleVo appScheduleVo : filterResult) {
                    List<Long> times = getScheduleTimes(startTime, endTIme, appScheduleVo);
                    if (times == null || times.isEmpty()) {
                        continue;
                    }
                    for (Long time : times) {
                        ScheduleVo scheduleVo = new ScheduleVo();
                        scheduleVo.scheduleTime = time;
                        scheduleVo.priority = 0;
                        scheduleVo.type = Integer.parseInt(appScheduleVo.appType);
                        scheduleVo.hostName = appScheduleVo.creator;
                        scheduleVo.createTime = DateUtils.formatMinute(appScheduleVo.createTime);
                        scheduleVo.content = appScheduleVo.content;
                        scheduleVo.action = appScheduleVo.action;
                        results.add(scheduleVo);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Writes the bounds of a period on the calendar's date into range. range[0] is
     * fromHour:00:00.000 and range[1] is (toHour - 1):59:59.999, so the afternoon gives
     * 12:00:00.000 to 17:59:59.999. An unknown period returns false without touching range.
     */
    public static boolean getPeriodRange(int period, Calendar calendar, /* out */long[] range) {
        int fromHour, toHour;
        switch (period) {
            case PERIOD_ALL_DAY:
                fromHour = 0;
                toHour = 24;
                break;
            case PERIOD_MORNING:
                fromHour = 0;
                toHour = 12;
                break;
            case PERIOD_AFTERNOON:
                fromHour = 12;
                toHour = 18;
                break;
            case PERIOD_EVENING:
                fromHour = 18;
                toHour = 24;
                break;
            default:
                return false;
        }
        boolean result = false;
        // A range shorter than two elements fails inside the try and returns false, possibly after
        // range[0] was written.
        try {
            Calendar cldFrom = Calendar.getInstance();
            cldFrom.setTimeInMillis(calendar.getTimeInMillis());
            cldFrom.set(Calendar.HOUR_OF_DAY, fromHour);
            cldFrom.set(Calendar.MINUTE, 0);
            cldFrom.set(Calendar.SECOND, 0);
            cldFrom.set(Calendar.MILLISECOND, 0);
            range[0] = cldFrom.getTimeInMillis();

            Calendar cldTo = Calendar.getInstance();
            cldTo.setTimeInMillis(calendar.getTimeInMillis());
            cldTo.set(Calendar.HOUR_OF_DAY, toHour - 1);
            cldTo.set(Calendar.MINUTE, 59);
            cldTo.set(Calendar.SECOND, 59);
            cldTo.set(Calendar.MILLISECOND, 999);
            range[1] = cldTo.getTimeInMillis();

            result = true;
        } catch (RuntimeException ex) {

        }
        return result;
    }

    /**
     * Type 2 goes to the app schedule manager, and types 0 and 1 are converted to notes and
     * deleted through NoteUtils. Any other type does nothing, and the callback is never called.
     */
    public static void deleteSchedule(Context context, ScheduleVo scheduleVo, SimpleCallback<Integer> simpleCallback) {
        if (scheduleVo.type == 2) {
            ServiceManager.getInstance().getAppScheduleManager().deleteNormalSchedule(scheduleVo, simpleCallback);
        } else if (scheduleVo.type == 0 || scheduleVo.type == 1) {
            NoteVo noteVo = ScheduleNoteConverter.toNoteVo(scheduleVo);
            NoteUtils.deleteNote2(context, noteVo, 2, simpleCallback);
        }
    }

    /**
     * Prints the current time and the same date moved to January, then January's day count and 31
     * January. It then prints that date plus one month and the resulting month's day count.
     */
    public static void printMonthBoundaries(String[] args) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        System.out.println(DateUtils.formatSeconds(cal.getTimeInMillis()));
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        System.out.println(DateUtils.formatSeconds(cal.getTimeInMillis()));
        System.out.println(cal.getActualMaximum(Calendar.DATE));

        cal.set(Calendar.DATE, 31);
        System.out.println(DateUtils.formatSeconds(cal.getTimeInMillis()));
        cal.add(Calendar.MONTH, 1);
        System.out.println(DateUtils.formatSeconds(cal.getTimeInMillis()));
        System.out.println(cal.getActualMaximum(Calendar.DATE));
    }

}
