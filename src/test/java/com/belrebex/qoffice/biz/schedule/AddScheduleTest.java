/*
 * Covers schedules with a signed-in stub session. The first test changes the store's first app
 * schedule to a rule meant to match every day. It then opens the main screen's Youban tab and
 * second tab, waits for that schedule's title, checks that the list under the week grid has
 * height, and checks the title is still there after more loading. The second test fills in
 * AddOrShowScheduleActivity in add mode, picks the second reminder option and saves. It checks the
 * new note in the store, fires the alarm the app set, and expects exactly one notification.
 * reminder picks that alarm out of everything scheduled.
 */
package com.belrebex.qoffice.biz.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Schedules: the Youban tab's week view with an app's schedule; a new schedule with an on-time reminder is kept and notifies. */
@RunWith(RobolectricTestRunner.class)
public class AddScheduleTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    /**
     * Returns the first scheduled alarm whose saved intent carries YbAlarmReceiver.NOTIFY_ACTION,
     * skipping any other alarms, or null if there is none yet.
     */
    private static PendingIntent reminder(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (YbAlarmReceiver.NOTIFY_ACTION.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm.operation;
            }
        }
        return null;
    }

    @Test
    public void theWeekViewShowsTheDaysAndTheAppSchedules() throws Exception {
        // an app's schedule on every day, so that today's list holds it
        session.store.appSchedules.get(0).scheduleTimeRule = "{\"type\":1,\"time\":\"0-093000\"}";
        MainActivity main = session.openMain();
        main.findViewById(R.id.tab_youban).performClick();
        SignedIn.step();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        final View root = main.getWindow().getDecorView();
        // The week grid (the default view) and the day's list below it fit on the schedule page.
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "月度例会") != null));
        // A height above zero shows the list under the week grid was laid out rather than squeezed
        // out.
        assertTrue(main.findViewById(R.id.task_tv).getHeight() > 0);
        // It stays once the user's own schedules have arrived too.
        SignedIn.idle();
        assertTrue(SignedIn.find(root, "月度例会") != null);
    }

    @Test
    public void aNewScheduleIsSaved() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOrShowScheduleActivity.class)
                .putExtra("scheduleMode", AddOrShowScheduleActivity.MODE_ADD);
        final AddOrShowScheduleActivity screen = Robolectric.buildActivity(AddOrShowScheduleActivity.class, intent)
                .setup().get();
        SignedIn.step();
        ((EditText) screen.findViewById(R.id.schedule_content)).setText("拜访客户");
        screen.findViewById(R.id.notify_time).performClick();
        SignedIn.step();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Picks item 1 of the reminder dialog, the option that later checks expect to set an
        // alarm.
        shadowOf(options).performItemClick(1);
        screen.findViewById(R.id.save).performClick();
        // The store starts with one note, so a size of 2 means the new one was added at index 1.
        // Its creator must be 3001, the signed-in user.
        assertTrue(SignedIn.until(() -> session.store.notes.size() == 2));
        Store.Note note = session.store.notes.get(1);
        assertEquals("拜访客户", note.content);
        assertTrue(note.schedule);
        assertEquals(3001L, note.creator);
        // The on-time reminder is set as an alarm; when it goes off the user is notified.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        assertTrue(SignedIn.until(() -> reminder(alarms) != null));
        // Sends the PendingIntent directly, as the alarm would when it goes off, instead of
        // advancing the clock.
        reminder(alarms).send();
        SignedIn.step();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is allowed, so the reminder must notify once.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
