/*
 * Drives ChatDetailActivity for the chat between 3001 (13800000001) and 3002. Texts from 3002
 * arrive through session.sendText or session.send, and the replies the app sends must land last in
 * the store's offline queue for 3002. The bubble menu is worked through choose: find walks the
 * view tree for the text bubble tagged with the message, choose long-presses it and selects a menu
 * item id, and byId reads the result back from the activity's messages. The second test has the
 * server relay 3002's revoke of the older of two texts. It then checks the conversation's last
 * message and unread count, and the revoked message's type once the chat is opened.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.aace.itfpacker.StructPacker;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.vo.im.AudioMessageVo;
import com.belrebex.framework.vo.im.AudioVo;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.protocol.im.struct.RevokeMessageStruct;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.widget.RecordProgressView;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A single chat: a text from another user shows, the reply reaches him; copy, forward, revoke, delete;
 * a voice message received plays; the voice panel holds to talk and refuses a tap. An older text its sender
 * takes back turns into a notice in place, behind his latest text, and is not counted as unread.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final SignedIn session;

    public ChatTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void aTextIsReceivedAnsweredAndHandledFromItsMenu() throws Exception {
        session.login("13800000001");
        session.sendText(3002, "3001", false, "你好");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "3002").putExtra("type", 1);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        SignedIn.idle();
        // The received text must be the newest entry in the chat's message list.
        assertEquals("你好", chat.messages.get(chat.messages.size() - 1).content);

        chat.inputEdit.setText("收到");
        chat.sendButton.performClick();
        SignedIn.idle();
        List<OfflineMessage> waiting = session.store.offline.get(3002L);
        // The reply must reach the server and wait in 3002's offline queue.
        assertEquals("收到", MessageVo.getMessageVo(waiting.get(waiting.size() - 1).getData()).content);

        // The bubble's long-press menu: copy and forward the text received, revoke the reply,
        // delete the text.
        MessageVo received = chat.messages.get(chat.messages.size() - 2);
        MessageVo reply = chat.messages.get(chat.messages.size() - 1);
        // Menu item ids as used here: 1 copies, 2 forwards, 3 deletes, 4 revokes.
        choose(chat, received, 1);
        assertEquals("你好", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        choose(chat, received, 2);
        SelectChatActivity select = Robolectric.buildActivity(SelectChatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView chats = (ListView) select.findViewById(R.id.select_chat_list);
        // The first chat in the picker is the one with 3002, since the forwarded text must show up
        // in 3002's queue.
        chats.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The chat started after confirming is built and the looper idled before the queue is
        // read.
        Robolectric.buildActivity(ChatDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        SignedIn.idle();
        assertEquals("你好", MessageVo.getMessageVo(waiting.get(waiting.size() - 1).getData()).content);
        choose(chat, reply, 4);
        // Revoking sends a type 6 message, and the reply turns into type 9 in place.
        assertEquals(6, waiting.get(waiting.size() - 1).getType());
        assertEquals(9, byId(chat, reply.messageId).type);
        choose(chat, received, 3);
        // Deleting removes the message from the list entirely, so byId finds nothing.
        assertNull(byId(chat, received.messageId));

        // A voice message received plays the file its sender uploaded, not his own copy.
        AudioMessageVo voice = new AudioMessageVo();
        voice.type = 3;
        voice.content = "http://localhost:1/voice.amr";
        voice.audio = new AudioVo();
        // The local path differs from the content URL on purpose; the view must hold the URL the
        // sender uploaded.
        voice.audio.setPath("/sdcard/voice.amr");
        voice.audio.setDuration(3);
        session.send(3002, "3001", false, voice);
        assertEquals(voice.content, ((RecordProgressView) chat.listView.findViewById(R.id.chat_audio)).getmRecordPath());

        // The voice panel is hold-to-talk; a tap records under a second, which is refused aloud.
        chat.inputFragment.getVoiceButton().performClick();
        assertEquals("Hold to talk", ((TextView) chat.audioView.findViewById(R.id.audio_record_hint)).getText().toString());
        View button = chat.audioView.findViewById(R.id.audio_record_button);
        // Down and up at the same time 0 make a tap of zero length, under the one-second minimum.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOlderTextTakenBackByItsSenderLeavesTheLatestAndTheUnreadCount() throws Exception {
        session.login("13800000001");
        session.sendText(3002, "3001", false, "第一条");
        // The first text's id is read while it is still the conversation's last message.
        long first = ServiceManager.getInstance().getConversationManager().getConversation("3002").getLastMessage().messageId;
        session.sendText(3002, "3001", false, "第二条");

        // 李四 takes the first back, as his app's bubble menu sends it.
        RevokeMessageStruct revoke = new RevokeMessageStruct();
        revoke.setMessageId(first);
        revoke.setRevokerName("李四");
        // The revoke goes out as sendMessage to "3001" with type 6 and the packed struct, as a
        // normal message would.
        session.server.callAs(3002, "Message", "sendMessage", RpcBody.pack("3001", 6, StructPacker.pack(revoke), false));
        SignedIn.idle();
        IConversation conversation = ServiceManager.getInstance().getConversationManager().getConversation("3002");
        assertEquals("第二条", conversation.getLastMessage().content);
        // Both texts count as unread; the revoke adds nothing and removes nothing from the count.
        assertEquals(2, conversation.getUnreadCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "3002").putExtra("type", 1);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        SignedIn.idle();
        // The revoked text stays in the list under its id, now as type 9.
        assertEquals(9, byId(chat, first).type);
    }

    /** Long-presses the message's text bubble on screen and picks the menu item. */
    private static void choose(ChatDetailActivity chat, MessageVo message, int item) throws Exception {
        find(chat.listView, message).performLongClick();
        // The long-press comes first so the context menu is opened on this bubble before the item
        // is selected.
        chat.onContextItemSelected(new RoboMenuItem(item));
        SignedIn.idle();
    }

    /**
     * Linear search by messageId; returns null when the message is gone.
     */
    private static MessageVo byId(ChatDetailActivity chat, long messageId) {
        for (MessageVo message : chat.messages) {
            if (message.messageId == messageId) {
                return message;
            }
        }
        return null;
    }

    private static View find(View view, MessageVo message) {
        // All three checks must hold: the tag's messageId, a TextView, and a long-click listener.
        // This picks the text bubble itself, not another view tagged with the same message.
        if (view.getTag() instanceof MessageVo && ((MessageVo) view.getTag()).messageId == message.messageId
                && view instanceof TextView && view.hasOnLongClickListeners()) {
            return view;
        }
        // Depth-first over the children; the first match wins, and a leaf or a tree with no match
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), message);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
