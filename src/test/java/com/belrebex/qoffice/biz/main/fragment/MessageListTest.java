/*
 * Exercises the conversation list on the message tab through long-press menus and the server
 * session. Each test logs in by passing session.login's intent to MainActivity, then drives
 * changes either through the UI or by sending and pushing messages through the session, calling
 * SignedIn.idle after each step so the list redraws. row finds a conversation by the name shown
 * among the list's current children, and longPress returns the dialog the long click raised. The
 * session is made in the constructor, without a login, and stopped after each test.
 */
package com.belrebex.qoffice.biz.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.qoffice.biz.announcement.AnnouncementListActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The Message tab: a new chat is listed with the fixed ones, pinned and deleted from its menu, as the fixed and
 * open-account rows are; a secure group of the user's is destroyed from its menu once he confirms.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    private final SignedIn session;

    public MessageListTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void aNewChatIsListedPinnedAndDeleted() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, session.login("13800000001")).setup().get();
        SignedIn.idle();
        session.sendText(3002, "3001", false, "你好");
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // A text sent from user 3002 must appear as the content of that user's row once the list
        // updates.
        assertEquals("你好", text(row(list, "李四"), R.id.conversation_content));

        // The announcements' fixed conversation opens their list.
        View announcements = row(list, main.getString(R.string.announcement));
        list.performItemClick(announcements, list.getPositionForView(announcements), 0);
        assertEquals(AnnouncementListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        AlertDialog menu = longPress(row(list, "李四"));
        // Item 0 of the menu reads as pin for an unpinned chat and as cancel pin once pinned, so
        // the same position toggles; item 1 deletes.
        assertEquals(main.getString(R.string.top), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        SignedIn.idle();
        // Pinning is checked in ConversationManager under conversation id 3002, not only in the
        // list.
        assertTrue(ServiceManager.getInstance().getConversationManager().getConversation("3002").isTop());

        menu = longPress(row(list, "李四"));
        assertEquals(main.getString(R.string.cancel_top), menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(1);
        SignedIn.idle();
        // After the delete the row is gone from the visible children, so row returns null for that
        // name.
        assertNull(row(list, "李四"));

        // The announcements' row and an open account's row with an unread message delete alike.
        shadowOf(longPress(row(list, main.getString(R.string.announcement)))).clickOnItem(1);
        SignedIn.idle();
        assertNull(row(list, main.getString(R.string.announcement)));
        final MessageVo post = new MessageVo();
        post.type = 1;
        post.content = "新闻";
        // A type-16 offline message from oa1001 is pushed to user 3001 as a notifyMessage reply
        // carrying the packed MessageVo, so the open account's row gets one unread message.
        session.server.push(3001, "Message", "notifyMessage", RpcBody.reply(0, new OfflineMessage() {
            {
                messageId = 78;
                cid = "oa1001";
                sendId = "oa1001";
                type = 16;
                time = System.currentTimeMillis();
                data = StructPacker.pack(post.toInbound());
            }
        }));
        SignedIn.idle();
        // The unread count of 1 proves the pushed message reached the list before the row is
        // deleted.
        assertEquals("1", text(row(list, "公司新闻"), R.id.conversation_unread));
        shadowOf(longPress(row(list, "公司新闻"))).clickOnItem(1);
        SignedIn.idle();
        assertNull(row(list, "公司新闻"));
    }

    @Test
    public void theSecureGroupConfirmedIsTheOneDestroyed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, session.login("13800000001")).setup().get();
        SignedIn.idle();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // A secure group with 李四 from his chat's security button; its delete asked for, then cancelled.
        chat("3002", "李四").findViewById(R.id.chat_detail_security).performClick();
        SignedIn.idle();
        // Menu item 0 of a secure group's row asks to destroy it; here the dialog is cancelled.
        shadowOf(longPress(row(list, "张三&李四"))).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();

        // A secure group with 王五 replaces it; its delete confirmed destroys it.
        chat("3003", "王五").findViewById(R.id.chat_detail_security).performClick();
        // Starting a second secure group shows a dialog, confirmed here; the new group is then the
        // last one the store holds, and its id is kept.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        long second = session.store.groups.get(session.store.groups.size() - 1).id;
        shadowOf(longPress(row(list, "张三&王五"))).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        // Destroying is checked in the store: the first member of that group is no longer active,
        // and its row has left the list.
        assertFalse(session.store.group(second).members.get(0).active);
        assertNull(row(list, "张三&王五"));
    }

    /** The user's chat with another user, opened as from his contact. */
    private static ChatDetailActivity chat(String cid, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", cid).putExtra("type", 1).putExtra("chatname", name);
        // The cid, type 1 and chatname extras are what the chat screen is opened with; idle lets
        // it load before the caller presses its buttons.
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        SignedIn.idle();
        return chat;
    }

    private static AlertDialog longPress(View row) {
        row.performLongClick();
        // Returns the most recently shown AlertDialog, so it is the row's menu only if the long
        // click raised one.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Only the list's current children are searched, so a row scrolled out of view is not found.
     */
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
        // Yields null when the row has no view with this id, which row then treats as no match.
        return view == null ? null : view.getText().toString();
    }
}
