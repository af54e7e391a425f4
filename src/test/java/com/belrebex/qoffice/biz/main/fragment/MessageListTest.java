package com.belrebex.qoffice.biz.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.qoffice.biz.announcement.AnnouncementListActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Message tab: a new chat is listed with the fixed ones, pinned and deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private final SignedIn session;

    public MessageListTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.server.stop();
    }

    @Test
    public void aNewChatIsListedPinnedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, session.login("13800000001")).setup().get();
        SignedIn.idle();
        session.sendText(3002, "3001", false, "你好");
        ListView list = (ListView) main.findViewById(android.R.id.list);
        assertEquals("你好", text(row(list, "李四"), R.id.conversation_content));

        // The announcements' fixed conversation opens their list.
        View announcements = row(list, main.getString(R.string.announcement));
        list.performItemClick(announcements, list.getPositionForView(announcements), 0);
        assertEquals(AnnouncementListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        AlertDialog menu = longPress(row(list, "李四"));
        assertEquals(main.getString(R.string.top), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        SignedIn.idle();
        assertTrue(ServiceManager.getInstance().getConversationManager().getConversation("3002").isTop());

        menu = longPress(row(list, "李四"));
        assertEquals(main.getString(R.string.cancel_top), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        SignedIn.idle();
        assertNull(row(list, "李四"));
    }

    private static AlertDialog longPress(View row) {
        row.performLongClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.conversation_name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }
}
