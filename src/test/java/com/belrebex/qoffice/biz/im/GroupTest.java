package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A group chat's details: its creator renames it, mutes it, kicks a member out and destroys it. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    private final SignedIn session;

    public GroupTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.server.stop();
    }

    @Test
    public void theCreatorRenamesMutesKicksAndDestroys() throws Exception {
        session.login("13800000001");
        GroupChatDetailActivity detail = Robolectric.buildActivity(GroupChatDetailActivity.class,
                new Intent().putExtra("cid", "5001")).setup().get();
        SignedIn.idle();
        detail.findViewById(R.id.group_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("项目群");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        assertEquals("项目群", session.store.group(5001).name);
        assertEquals("项目群", ((TextView) detail.findViewById(R.id.group_name)).getText().toString());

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
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("王五".equals(((GroupMemberVo) grid.getAdapter().getItem(i)).name)) {
                grid.performItemClick(null, i, 0);
            }
        }
        SignedIn.idle();
        assertFalse(session.store.group(5001).members.get(2).active);
        assertEquals(2, grid.getAdapter().getCount());

        detail.findViewById(R.id.group_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        assertTrue(detail.isFinishing());
        for (Store.Member member : session.store.group(5001).members) {
            assertFalse(member.active);
        }
    }
}
