/*
 * Sends a message in group 5001 with the chat's toggle on, then has another member send a read
 * receipt through the server. It checks that the unread count drops from two to one, and that the
 * unread-member screen splits the members into a read grid and an unread grid. Each step is
 * followed by SignedIn.idle(), so that server replies reach the main looper before the assertions
 * run.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.struct.ReadMessageStruct;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group chat: an important message counts its readers, and shows who has read it and who has not. */
@RunWith(RobolectricTestRunner.class)
public class ReadStateTest {
    private final SignedIn session;

    public ReadStateTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.server.stop();
    }

    @Test
    public void anImportantMessageCountsItsReaders() throws Exception {
        session.login("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "5001").putExtra("type", 2);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        SignedIn.idle();
        // This toggle is clicked before typing, so the sent message carries the flag under which
        // it counts its readers.
        chat.findViewById(R.id.chat_detail_yb).performClick();
        chat.inputEdit.setText("开会");
        chat.sendButton.performClick();
        SignedIn.idle();
        MessageVo sent = chat.messages.get(chat.messages.size() - 1);
        // Two unread means none of the group's other members has read it yet.
        assertEquals(2, sent.unreadCount);

        ReadMessageStruct read = new ReadMessageStruct();
        read.setMessageId(sent.messageId);
        // The server, acting as user 3002, sends a group message whose payload is a packed
        // ReadMessageStruct naming the sent message's id; the app is expected to take it as that
        // member's read receipt.
        session.server.callAs(3002, "Message", "sendGroupMessage", RpcBody.pack(5001L, 2, StructPacker.pack(read), false));
        SignedIn.idle();
        assertEquals(1, chat.messages.get(chat.messages.size() - 1).unreadCount);

        // findViewById on the list returns the first matching view among its rows; clicking that
        // read label starts UnreadMemberActivity.
        chat.listView.findViewById(R.id.message_send_read).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UnreadMemberActivity unread = Robolectric.buildActivity(UnreadMemberActivity.class, next).setup().get();
        SignedIn.idle();
        GridView unreadGrid = (GridView) unread.findViewById(R.id.unread_gridview);
        assertEquals(1, unreadGrid.getAdapter().getCount());
        // After the one receipt, each grid holds exactly one member: the reader in the read grid,
        // and the member who sent nothing in the unread grid.
        assertEquals("王五", ((GroupMemberVo) unreadGrid.getAdapter().getItem(0)).name);
        GridView readGrid = (GridView) unread.findViewById(R.id.read_gridview);
        assertEquals(1, readGrid.getAdapter().getCount());
        assertEquals("李四", ((GroupMemberVo) readGrid.getAdapter().getItem(0)).name);
    }
}
