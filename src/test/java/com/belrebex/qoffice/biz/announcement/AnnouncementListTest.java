package com.belrebex.qoffice.biz.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.belrebex.framework.database.DatabaseManager;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        SignedIn.step();
        final AnnouncementListActivity screen = Robolectric.buildActivity(AnnouncementListActivity.class).setup().get();
        final View root = screen.getWindow().getDecorView();
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "元旦放假安排") != null));
        ListView list = screen.listView;
        int position = list.getPositionForView(SignedIn.find(root, "元旦放假安排"));
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, 0);
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra("url").endsWith("?orgId=1001&id=6001"));
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, 0);
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        SignedIn.step();
        shadowOf(options).performItemClick(0);
        assertTrue(SignedIn.until(() -> session.store.announcements.get(0).deletedBy.contains(3001L)));
        assertTrue(SignedIn.until(() -> SignedIn.find(root, "元旦放假安排") == null));
        assertEquals(1, screen.announcements.size());
    }
}
