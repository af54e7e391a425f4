/*
 * Signs in as the task's charger, finds the seeded task's row in TaskListActivity and ticks its
 * check mark, then switches the list to done tasks through the title popup. The ticked status is
 * read back from the server store. The done list is checked with shown(), which walks the view
 * tree, to see that rows appear and no load-more control does.
 */
package com.belrebex.qoffice.biz.task.tasklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The task list: the charger sees the seeded task in its list and finishes it with the check mark;
 * the done list, on its last page, offers no "load more".
 */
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
        // Starts from the title's parent and climbs until an ancestor contains check_icon, the
        // row's check mark.
        View row = (View) SignedIn.find(root, "整理第一季度需求").getParent();
        while (row.findViewById(R.id.check_icon) == null) row = (View) row.getParent();
        row.findViewById(R.id.check_icon).performClick();
        // The request runs asynchronously, so the test waits for the store's status to become 1
        // before asserting it.
        assertTrue(SignedIn.until(() -> session.store.workTasks.get(0).status == 1));
        assertEquals(1, session.store.workTasks.get(0).status);

        screen.findViewById(R.id.title).performClick();
        // Tapping the title opens a popup window, and its done entry switches the list to done
        // tasks.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.task_done).performClick();
        // Rows are waited for first; idle then lets the list settle, and on the done list's last
        // page load_more must not be on screen.
        assertTrue(SignedIn.until(() -> shown(root, R.id.item_layout)));
        SignedIn.idle();
        assertFalse(shown(root, R.id.load_more));
    }

    /** Whether a view with the id under root is on screen. */
    private static boolean shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shown(((ViewGroup) root).getChildAt(i), id)) return true;
            }
        }
        return false;
    }
}
