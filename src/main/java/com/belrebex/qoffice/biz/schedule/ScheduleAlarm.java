/*
 * Registers system alarms that broadcast to YbAlarmReceiver: a one-shot reminder per schedule, its
 * cancellation, and a daily notification timed from app preferences. One shared instance caches
 * the AlarmManager, which is fetched lazily from the first context that needs it. Setting and
 * cancelling a schedule's alarm must derive the same request code and use the same action, or the
 * two will not match.
 */
package com.belrebex.qoffice.biz.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dragon.freeza.util.AppLogger;
import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.util.DateUtils;

import java.util.concurrent.TimeUnit;

/**
 * 日程闹钟管理类
 */
public class ScheduleAlarm {
    private AlarmManager alarmManager;
    public static final String EXTRA_REPEAT_INTERVAL = "repeatalarmIntervalmillis";

    private ScheduleAlarm() {
    }

    public static final ScheduleAlarm getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void ensureAlarmManager(Context ctx) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        }
    }

    public void setScheduleAlarm(Context ctx, ScheduleVo schedule) {
        Intent intent = new Intent(ctx, YbAlarmReceiver.class);
        intent.setAction("android.intent.action.SCHEDULE_NOTIFY");
        intent.putExtra("schedule", schedule);
        int requestCode;
        // Ids below Integer.MAX_VALUE, including negative ones, are cast directly. Larger ones are
        // divided by 100 until they fit, so 12345678901 becomes 123456789.
        if (schedule.id < Integer.MAX_VALUE) {
            requestCode = (int) schedule.id;
        } else {
            // shrink the id until it fits into an int request code
            long id = schedule.id;
            while (id > Integer.MAX_VALUE) {
                id = id / 100;
            }
            requestCode = (int) id;
        }
        PendingIntent pi = PendingIntent.getBroadcast(ctx, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Throws for an alertTime outside 1 to 5, so the schedule must carry a reminder code in
        // that range before this is called.
        long advanceTime = getAlertOffsetMillis(schedule.alertTime);
        if (alarmManager == null) {
            ensureAlarmManager(ctx);
        }
        AppLogger.e("TAG",System.currentTimeMillis()+"");
        // The alarm fires at the schedule time minus the offset: with code 1 and a 10:00 schedule,
        // it fires at 09:45.
        alarmManager.set(AlarmManager.RTC_WAKEUP, schedule.scheduleTime - advanceTime, pi);
    }

    /**
     * Offsets by reminder code are 15 minutes for 1, 30 minutes for 2, one hour for 3, one day for
     * 4 and zero for 5. Any other code throws IllegalArgumentException.
     */
    public long getAlertOffsetMillis(int alertTime) {
        if (alertTime < 1 || alertTime > 5) {
            throw new IllegalArgumentException("The value of alertTime must between 1 and 5! Now current is " + alertTime);
        }
        long advance;
        switch (alertTime) {
            case 1:
                advance = TimeUnit.MINUTES.toMillis(15);
                break;
            case 2:
                advance = TimeUnit.MINUTES.toMillis(30);
                break;
            case 3:
                advance = TimeUnit.HOURS.toMillis(1);
                break;
            case 4:
                advance = TimeUnit.DAYS.toMillis(1);
                break;
            case 5:
                advance = TimeUnit.MINUTES.toMillis(0);
                break;
            default:
                advance = 0;
        }
        return advance;
    }


    /**
     * Matches the alarm only if this request code equals the one used in setScheduleAlarm. An id
     * outside int range is shrunk the same way as in setScheduleAlarm.
     */
    public void cancelScheduleAlarm(Context ctx, long scheduleId) {
        Intent intent = new Intent(ctx, YbAlarmReceiver.class);
        intent.setAction("android.intent.action.SCHEDULE_NOTIFY");
        long id = scheduleId;
        while (id > Integer.MAX_VALUE) {
            id = id / 100;
        }
        // Extras are not part of PendingIntent matching, so this intent without the schedule extra
        // still finds the alarm set earlier for the same request code.
        PendingIntent pi = PendingIntent.getBroadcast(ctx, (int) id,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi != null) {
            pi.cancel();
        }
    }

    public void setDailyNotifyAlarm(Context ctx) {
        long alarmTime = getDailyNotifyTime();
        if (alarmTime > 0) {
            Intent intent = new Intent(ctx, YbAlarmReceiver.class);
            intent.setAction("android.intent.action.SCHEDULE_DAILY_NOTIFY");
            long dayInMillis = TimeUnit.DAYS.toMillis(1);
            scheduleRepeatingAlarm(ctx, alarmTime, dayInMillis,intent);
        }
    }

    /**
     * Defaults to 08:30 today when the switch has never been stored. When it is stored and on,
     * 'scheduleNotifyTime' is read as hour:minute, so '21:05' gives 21:05 today. An off switch, a
     * missing time or non-numeric fields give 0, and then no alarm is set.
     */
    private long getDailyNotifyTime() {
        long alarmTime = 0;
        AppPrefs appPrefs = AppPrefs.getInstance();
        if (!appPrefs.contains("scheduleNotifySwitch")) {
            alarmTime = DateUtils.timeTodayAt(8, 30);
        } else if (appPrefs.getBoolean("scheduleNotifySwitch")) {
            String time = appPrefs.getString("scheduleNotifyTime");
            try {
                String[] fields = time.split(":");
                if (fields.length >= 2) {
                    int hour = Integer.valueOf(fields[0]);
                    int minute = Integer.valueOf(fields[1]);
                    alarmTime = DateUtils.timeTodayAt(hour, minute);
                }
            } catch (RuntimeException ex) {
            }
        }
        return alarmTime;
    }

    public void scheduleRepeatingAlarm(Context ctx, long startInMillis,
                                       long intervalInMillis, Intent intent) {
        // Moves the start forward by whole intervals until it is not in the past: at 10:00, a
        // start of 08:30 today with a one-day interval becomes 08:30 tomorrow. The interval must
        // be positive, or a past start never stops advancing.
        while (startInMillis < System.currentTimeMillis()) {
            startInMillis += intervalInMillis;
        }
        if (alarmManager == null) {
            ensureAlarmManager(ctx);
        }
        intent.putExtra(EXTRA_REPEAT_INTERVAL, intervalInMillis);
        PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // From KitKat on, setExact fires once at the start time and the interval travels only in
        // the extra. Older versions use setRepeating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, startInMillis, pi);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, startInMillis,
                    intervalInMillis, pi);
        }
    }

    static class SingletonHolder {
        private static ScheduleAlarm INSTANCE = new ScheduleAlarm();
    }
}
