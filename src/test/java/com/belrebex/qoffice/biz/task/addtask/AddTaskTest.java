/*
 * Covers the add-task screen opened through AddTaskActivity.newIntent. With a parent id, tapping
 * finish creates a task on the server under that parent. Without one, the reminder row leads
 * through two picker screens, and their results are handed back by hand with receiveResult. Each
 * test signs in before it runs and stops the session after.
 */
package com.belrebex.qoffice.biz.task.addtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Creating a subtask of the seeded task from the add-task screen; picking a weekly reminder for a task. */
@RunWith(RobolectricTestRunner.class)
public class AddTaskTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void aSubtaskIsCreatedUnderItsParent() throws Exception {
        // 8001 is passed as the parent id, and the created task must carry it as both pid and
        // fpid.
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class,
                AddTaskActivity.newIntent(RuntimeEnvironment.getApplication(), 8001L)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_task)).setText("写需求文档");
        screen.findViewById(R.id.tv_finish).performClick();
        // The test waits for the screen to finish before it reads the store.
        assertTrue(SignedIn.until(() -> screen.isFinishing()));
        // Index 1, because the seeded task sits at index 0 and the new task is appended after it.
        Store.WorkTask task = session.store.workTasks.get(1);
        assertEquals("写需求文档", task.info.getContent());
        assertEquals(8001L, task.info.getPid());
        assertEquals(8001L, task.info.getFpid());
        assertEquals(screen.getString(R.string.create_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeeklyReminderIsPickedOnLabelledRows() throws Exception {
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class,
                AddTaskActivity.newIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        screen.findViewById(R.id.rl_remind_time).performClick();
        // The intent the tap started is kept, because receiveResult further down must name this
        // same request.
        Intent asked = SignedIn.await(null);
        ReminderTimeActivity kinds = Robolectric.buildActivity(ReminderTimeActivity.class, asked).setup().get();
        // find searches under each row for its label text, so both rows must show their labels.
        assertNotNull(SignedIn.find(kinds.findViewById(R.id.none_layout), kinds.getString(R.string.task_remind_none)));
        assertNotNull(SignedIn.find(kinds.findViewById(R.id.every_week_layout), kinds.getString(R.string.remind_every_week)));
        kinds.findViewById(R.id.every_week_layout).performClick();
        Intent askedDays = SignedIn.await(null);
        ReminderTimeForWeekActivity days = Robolectric.buildActivity(ReminderTimeForWeekActivity.class, askedDays).setup().get();
        assertNotNull(SignedIn.find(days.findViewById(R.id.sunday_layout), days.getString(R.string.task_week_7)));
        // Ticks Monday and Wednesday, then taps the time row, confirm and done in that order;
        // SignedIn.step() runs after each tap, before the next one.
        for (int id : new int[] {R.id.monday_layout, R.id.wednesday_layout, R.id.select_tiem_layout, R.id.btnConfirm, R.id.done}) {
            days.findViewById(id).performClick();
            SignedIn.step();
        }
        // Results are passed along by hand: the day picker's result goes to the kinds screen, and
        // the kinds screen's own result then goes to the add-task screen.
        shadowOf(kinds).receiveResult(askedDays, Activity.RESULT_OK, shadowOf(days).getResultIntent());
        kinds.findViewById(R.id.done).performClick();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(kinds).getResultIntent());
        String shown = ((TextView) screen.findViewById(R.id.tv_remind_time)).getText().toString();
        // The expected label is the weekly label, then the day characters for the two picked days,
        // then a space; the text after the space is not checked.
        assertTrue(shown, shown.startsWith(screen.getString(R.string.remind_every_week) + "一三 "));
    }
}
