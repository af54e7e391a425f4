/*
 * Drives AnnouncementListActivity under Robolectric in a session from SignedIn whose store holds
 * two announcements. Each test first waits for both announcements to reach the local database
 * through DatabaseManager, then opens the screen. It finds rows by title in the view tree and
 * checks the effects on the session's store, on the screen and on the unread count. SignedIn.until
 * polls a condition, while step and idle advance posted work, so each UI action is followed by one
 * of them before its effect is read.
 */
package com.belrebex.qoffice.biz.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The announcement list: the user sees the company's announcements, opens one and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementListTest {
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
    public void anAnnouncementIsOpenedAndDeleted() throws Exception {
        // The announcements arrive after login; the user opens the list once they are stored.
        assertTrue(SignedIn.until(() -> DatabaseManager.getInstance().getAnnouncementManager().getAnnouListData(20).size() == 2));
        // Lets work posted after the announcements were stored finish before the unread count is
        // read.
        SignedIn.step();
        // Both announcements are still unread before the list is opened.
        assertEquals(2, ServiceManager.getInstance().getAnnounceManager().getUnreadCountsByType());
        final AnnouncementListActivity screen = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "元旦放假安排") != null));
        // Opening the list marks the announcements read, on the server and in the app.
        assertTrue(SignedIn.until(() -> session.store.announcements.get(1).readBy.contains(3001L)));
        assertEquals(0, ServiceManager.getInstance().getAnnounceManager().getUnreadCountsByType());
        // Scrolling to the top and pulling the list down reloads it; the list changes on the main thread.
        final List<Thread> changedOn = new ArrayList<>();
        // Records the thread of every adapter change, so a reload that notified from a background
        // thread would show up as a different thread.
        screen.adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changedOn.add(Thread.currentThread());
            }
        });
        // actions and ys pair up by index: DOWN at 10, MOVE to 300, UP; then DOWN at 10, MOVE to
        // 60, MOVE to 460, UP at 460, with x fixed at 100 and a step after each event.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP,
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] ys = {10, 300, 300, 10, 60, 460, 460};
        for (int i = 0; i < actions.length; i++) {
            screen.refreshListView.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 100, ys[i], 0));
            SignedIn.step();
        }
        assertTrue(SignedIn.until(() -> !changedOn.isEmpty()));
        // The first change must come on the test thread, which is the thread running Robolectric's
        // main looper.
        assertEquals(Thread.currentThread(), changedOn.get(0));
        ListView list = screen.listView;
        // getPositionForView gives the adapter position of the row holding the title; subtracting
        // the first visible position turns it into a child index.
        int position = list.getPositionForView(SignedIn.find(root, "元旦放假安排"));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, 0);
        // The click opens a page whose url ends with the organisation id and the announcement id.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("?orgId=1001&id=6001"));
        // A long click opens the options dialog; stepping once lets its list fill before item 0,
        // the delete entry, is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        SignedIn.step();
        shadowOf(options).performItemClick(0);
        // The deletion is recorded in the server store under user 3001, the row leaves the screen,
        // and one announcement remains.
        assertTrue(SignedIn.until(() -> session.store.announcements.get(0).deletedBy.contains(3001L)));
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "元旦放假安排") == null));
        assertEquals(1, screen.announcements.size());
    }

    @Test
    public void theListOpensAgainAfterEveryAnnouncementIsDeleted() throws Exception {
        assertTrue(SignedIn.until(() -> DatabaseManager.getInstance().getAnnouncementManager().getAnnouListData(20).size() == 2));
        SignedIn.step();
        AnnouncementListActivity screen = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        ListView list = screen.listView;
        // Deletes both announcements through the long-click menu, waiting for each row to
        // disappear before looking up the next title.
        for (String title : new String[] {"元旦放假安排", "季度会议通知"}) {
            assertTrue(SignedIn.until(() -> SignedIn.find(root, title) != null));
            int position = list.getPositionForView(SignedIn.find(root, title));
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
            ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
            SignedIn.step();
            shadowOf(options).performItemClick(0);
            assertTrue(SignedIn.until(() -> SignedIn.find(root, title) == null));
        }
        // Waits until the local database is empty as well, so the reopened screen has nothing to
        // load.
        assertTrue(SignedIn.until(() -> DatabaseManager.getInstance().getAnnouncementManager().getAnnouListData(20).isEmpty()));
        screen.finish();
        // Opened again with nothing left, the list shows its empty view.
        screen = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        // idle runs the load the new screen starts; with an empty result the screen must stay open
        // and show its empty view.
        SignedIn.idle();
        assertFalse(screen.isFinishing());
        assertEquals(0, screen.announcements.size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_record_emptyview).getVisibility());
    }
}
