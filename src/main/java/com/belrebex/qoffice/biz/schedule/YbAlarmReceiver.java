/*
 * Handles two alarm broadcasts that raise schedule notifications. On KitKat and later, an alarm
 * that carries a repeat interval first schedules its next occurrence. A single-schedule alert
 * reloads the schedule from the local database, refreshes it in the conversation manager and shows
 * a notification that opens MainActivity with that schedule id. A daily summary counts today's
 * schedules from the saved notify time until 23:59 and shows a count notification if there are
 * any. Each notification takes a new id from YoubanService.nextNotifyId and uses it as both the
 * notification id and the PendingIntent request code.
 */
package com.belrebex.qoffice.biz.schedule;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dragon.freeza.util.AppPrefs;
import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.calendar.ScheduleVo;
import com.belrebex.qoffice.util.DateUtils;
import com.belrebex.qoffice.util.NotificationHelper;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.push.YoubanService;
import com.belrebex.uban.R;

import java.util.List;

public class YbAlarmReceiver extends BroadcastReceiver {

    /**
     * The receiver compares these values with intent.getAction, so alarm intents must be built
     * with exactly these strings.
     */
    public static final String NOTIFY_ACTION = "android.intent.action.SCHEDULE_NOTIFY";
    public static final String DAILY_NOTIFY_ACTION = "android.intent.action.SCHEDULE_DAILY_NOTIFY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The re-arm happens only on API 19 and above; older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // -1 is the default and means the intent carries no repeat interval.
            long repeatalarmintervalmillis = intent.getLongExtra("repeatalarmIntervalmillis",-1);
            if(repeatalarmintervalmillis!=-1){
                //if repeat set new repeating
                ScheduleAlarm manager = ScheduleAlarm.getInstance();
                // The next alarm is based on the current time and the same interval, and the
                // received intent is passed back so the next alarm can be built from it.
                manager.scheduleRepeatingAlarm(context,System.currentTimeMillis(),repeatalarmintervalmillis,intent);
            }
        }
        // The id is taken before the action check, so one is used even when no notification
        // follows. As the request code, it keeps each PendingIntent distinct instead of matching
        // an earlier one.
        int id = YoubanService.nextNotifyId();
        String action = intent.getAction();
        if (NOTIFY_ACTION.equals(action)) {
            //日程通知
            ScheduleVo localSchedule = intent.getParcelableExtra("schedule");
            if (localSchedule == null) {
                return;
            }
            localSchedule = DatabaseManager.getInstance().getScheduleManager().queryBySid(localSchedule.id);
            if (localSchedule == null) {
                return;
            }

            ServiceManager.getInstance()
                    .getConversationManager()
                    .refreshSchedule(localSchedule);
            Intent i2 = new Intent(context, MainActivity.class);
            i2.putExtra("launch_type", 4);
            // With CLEAR_TOP, a MainActivity already in the task has the activities above it
            // closed and receives this intent.
            i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i2.putExtra("sid", localSchedule.id);
            PendingIntent pi = PendingIntent.getActivity(context, id,
                    i2, PendingIntent.FLAG_ONE_SHOT);
            Notification notification = NotificationHelper.buildNotification(context.getApplicationContext(), pi,
                    R.drawable.logo, null,
                    context.getString(R.string.schedule_notify_ticker),
                    context.getString(R.string.schedule_notify_title),
                    buildAlertText(context, localSchedule.alertTime),
                    true);
            NotificationHelper.showNotification(context, id, notification);

        } else if (DAILY_NOTIFY_ACTION.equals(action)) {
            // The saved value is read as hour from characters 0-1 and minute from characters 3-4.
            // For example, "08:30" gives a window from 08:30 to 23:59 today. An empty value
            // returns early.
            String tipTime = AppPrefs.getInstance().getString("scheduleNotifyTime");
            if (tipTime.isEmpty()) {
                return;
            }
            long startDayTime, endDayTime;
            try {
                startDayTime = DateUtils.timeTodayAt(Integer.valueOf(tipTime.substring(0, 2)), Integer.valueOf(tipTime.substring(3, 5)));
                endDayTime = DateUtils.timeTodayAt(23, 59);
            } catch (Exception e) {
                return;
            }

            List<ScheduleVo> list = DatabaseManager.getInstance().getScheduleManager().queryByTime(startDayTime, endDayTime);
            // Nothing is shown when no schedule falls in the window.
            if (list.size() > 0) {
                //启动日程提醒
                Intent i2 = new Intent(context, MainActivity.class);
                i2.putExtra("launch_type", 4);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i2.putExtra("scheduleDailyNotify", true);
                PendingIntent pi = PendingIntent.getActivity(context, id,
                        i2, PendingIntent.FLAG_ONE_SHOT);
                // The same formatted count string serves as both the ticker and the body text.
                Notification notification = NotificationHelper.buildNotification(context, pi,
                        R.drawable.logo, null,
                        String.format(context.getString(R.string.schedule_daily_notify), list.size()),
                        context.getString(R.string.schedule_notify_title),
                        String.format(context.getString(R.string.schedule_daily_notify), list.size()),
                        true);

                NotificationHelper.showNotification(context, id, notification);
            }
        }
    }

    /**
     * Adds the content_left prefix and a deadline phrase for codes 1 to 4. Code 5 replaces the
     * prefix with its own full text, and any other code, such as 0, leaves only the prefix. For
     * example, code 2, stored by AddScheduleAlertListener for the 30-minute option, gives the
     * prefix followed by dateline_2.
     */
    private String buildAlertText(Context context, int alertTime) {
        StringBuilder sbTxt = new StringBuilder();
        sbTxt.append(context.getString(R.string.schedule_notify_content_left));
        switch (alertTime) {
            case 1:
                sbTxt.append(context.getResources().getString(R.string.schedule_dateline_1));
                break;
            case 2:
                sbTxt.append(context.getResources().getString(R.string.schedule_dateline_2));
                break;
            case 3:
                sbTxt.append(context.getResources().getString(R.string.schedule_dateline_3));
                break;
            case 4:
                sbTxt.append(context.getResources().getString(R.string.schedule_dateline_4));
                break;
            case 5:
                sbTxt = new StringBuilder(context.getResources().getString(R.string.schedule_dateline_5));
                break;
        }
        return sbTxt.toString();
    }
}
