/*
 * Drives group administration through the screens. Each step builds the next activity from the
 * intent the previous one started. SignedIn.idle() or until() lets server replies reach the main
 * thread before the test checks both the server's store and the views. The user 3001 signs in as
 * the creator, and server.callAs lets user 3002 act on the server, whose pushes the app shows as
 * notices.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.group.ConversationMember;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import stubserver.Store;

/** A group chat's details: its creator renames it, mutes it, kicks a member out and destroys it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private final SignedIn session;

    /**
     * JUnit makes a new instance for every test, so each test gets its own session from this
     * constructor, and stop ends it.
     */
    public GroupTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void theCreatorRenamesMutesKicksAndDestroys() throws Exception {
        session.login("13800000001");
        // The cid is passed as a string extra, while the store keys the same group by the number
        // 5001.
        GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class,
                new Intent().putExtra("cid", "5001")).setup().get();
        SignedIn.idle();
        detail.findViewById(R.id.group_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("项目群");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        // The typed title must reach both the store and the detail screen's name view.
        assertEquals("项目群", session.store.group(5001).name);
        assertEquals("项目群", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());

        // Flipping the notification switch must put the user's uid 3001 into the store's quiet
        // list for the group.
        detail.notifySwitch.setChecked(!detail.notifySwitch.isChecked());
        SignedIn.idle();
        assertTrue(session.store.group(5001).quiet.contains("3001"));

        // The member list's remove mode: a tap on a member kicks him out.
        detail.findViewById(R.id.group_members).performClick();
        ChatMemberActivity members = Robolectric.buildActivity(ChatMemberActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        members.findViewById(R.id.chat_member_remove).performClick();
        GridView grid = (GridView) members.findViewById(R.id.all_group_member_gridview);
        // The loop clicks every row whose member has this name. performItemClick gets no view,
        // only the position.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("王五".equals(((GroupMemberVo) grid.getAdapter().getItem(i)).name)) {
                grid.performItemClick(null, i, 0);
            }
        }
        SignedIn.idle();
        // The kicked member stays in the store's list, marked inactive, while the grid drops him
        // and keeps 2 rows.
        assertFalse(session.store.group(5001).members.get(2).active);
        assertEquals(2, grid.getAdapter().getCount());

        // For the creator, quitting destroys the group. After confirming, the screen finishes and
        // every stored member is inactive.
        detail.findViewById(R.id.group_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        assertTrue(detail.isFinishing());
        for (Store.Member member : session.store.group(5001).members) {
            assertFalse(member.active);
        }
    }

    @Test
    public void aGroupMadeInTheAppListsEveryMember() throws Exception {
        session.login("13800000001");
        session.openMain();
        // pick() chooses the first frequent contact, so that list must be loaded first.
        SignedIn.until(() -> !ServiceManager.getInstance().getFrequentContactsManager().getFrequentList().isEmpty());
        // The chat with 王五: his settings' add button, 李四 picked too, makes a group of three.
        SingleChatDetailActivity.start(session.main, "3003", "王五");
        SingleChatDetailActivity single = Robolectric.buildActivity(SingleChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        single.findViewById(R.id.add_new_member).performClick();
        pick();
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        // The three rows are the user, the contact of the single chat and the picked contact.
        assertEquals(3, members(chat).getAdapter().getCount());

        // 李四 kicked out, then added back from the group's settings.
        GridView grid = members(chat);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("李四".equals(((GroupMemberVo) grid.getAdapter().getItem(i)).name)) {
                grid.performItemClick(null, i, 0);
            }
        }
        SignedIn.idle();
        // The newest message in the chat must be the notice of the kick the user just made.
        assertEquals("你将李四移出了群聊", chat.messages.get(chat.messages.size() - 1).content);
        assertEquals(2, members(chat).getAdapter().getCount());
        chat.findViewById(R.id.chat_detail_right).performClick();
        GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        // The settings screen shows one avatar per remaining member, which is two here.
        assertEquals(2, detail.avatarLayout.getChildCount());
        detail.findViewById(R.id.add_new_member).performClick();
        pick();
        // Adding from the group's settings brings the count back to 3, read through a freshly
        // opened member list.
        assertEquals(3, members(chat).getAdapter().getCount());

        // 李四 makes a group with the user and puts him out of it: the user is told who did.
        ConversationMember me = new ConversationMember();
        me.setUid("3001");
        me.setName("张三");
        // As user 3002, this creates a group with the user as its only invited member. The packed
        // arguments are the title, the member list, a flag and an empty list, in that order.
        session.server.callAs(3002, "Group", "createGroup", RpcBody.pack("周会", Arrays.asList(me), false, new ArrayList<String>()));
        SignedIn.idle();
        // The new group is taken to be the last one in the store's list.
        long made = session.store.groups.get(session.store.groups.size() - 1).id;
        session.server.callAs(3002, "Group", "kickMember", RpcBody.pack(made, "3001"));
        // The kick reaches the app as a push, so the test waits until the notice naming the kicker
        // shows in the main screen's list.
        assertTrue(SignedIn.until(() -> SignedIn.find(session.main.findViewById(android.R.id.list), "你被李四移出了群聊") != null));
    }

    @Test
    public void aRenameByAnotherMemberNamesHim() throws Exception {
        session.login("13800000001");
        session.openMain();
        // A rename made by user 3002 is pushed to the app, and the notice on the main list must
        // name him.
        session.server.callAs(3002, "Group", "changeTitle", RpcBody.pack(5001L, "项目群"));
        assertTrue(SignedIn.until(() -> SignedIn.find(session.main.findViewById(android.R.id.list), "李四将群名称修改为“项目群”") != null));
    }

    /** Picks the first frequent contact in the person picker the app started, and confirms. */
    private static void pick() throws Exception {
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        // Header rows come first in the adapter, so the first contact sits at index
        // getHeaderViewsCount(). Its view is made from the adapter so the click has a row to act
        // on.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        picker.findViewById(R.id.btn_confirm).performClick();
        SignedIn.idle();
    }

    /** The member list of the chat's group, opened from its settings (remove mode on). */
    private static GridView members(ChatDetailActivity chat) throws Exception {
        // Each call opens a new detail screen and member list, so the returned grid shows the
        // group as it is at that moment.
        chat.findViewById(R.id.chat_detail_right).performClick();
        GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        detail.findViewById(R.id.group_members).performClick();
        ChatMemberActivity members = Robolectric.buildActivity(ChatMemberActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        members.findViewById(R.id.chat_member_remove).performClick();
        return (GridView) members.findViewById(R.id.all_group_member_gridview);
    }
}
