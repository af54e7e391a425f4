package com.belrebex.qoffice.biz.task.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task list: the charger sees the seeded task in its list and finishes it with the check mark. */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000002");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void theChargerFinishesATaskFromTheList() throws Exception {
        final TaskListActivity screen = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "整理第一季度需求") != null));
        View row = (View) SignedIn.find(root, "整理第一季度需求").getParent();
        while (row.findViewById(R.id.check_icon) == null) row = (View) row.getParent();
        row.findViewById(R.id.check_icon).performClick();
        assertTrue(SignedIn.until(() -> session.store.workTasks.get(0).status == 1));
        assertEquals(1, session.store.workTasks.get(0).status);
    }
}
