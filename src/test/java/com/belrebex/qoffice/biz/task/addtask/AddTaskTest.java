package com.belrebex.qoffice.biz.task.addtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.belrebex.qoffice.biz.login.SignedIn;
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

/** Creating a subtask of the seeded task from the add-task screen. */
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
        AddTaskActivity screen = Robolectric.buildActivity(AddTaskActivity.class,
                AddTaskActivity.newIntent(RuntimeEnvironment.getApplication(), 8001L)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_task)).setText("写需求文档");
        screen.findViewById(R.id.tv_finish).performClick();
        assertTrue(SignedIn.until(() -> screen.isFinishing()));
        Store.WorkTask task = session.store.workTasks.get(1);
        assertEquals("写需求文档", task.info.getContent());
        assertEquals(8001L, task.info.getPid());
        assertEquals(8001L, task.info.getFpid());
        assertEquals(screen.getString(R.string.create_successful), ShadowToast.getTextOfLatestToast());
    }
}
