/*
 * One test walks a chat between 3001 and 3002 (李四). A received text opens ChatDetailActivity, and
 * its right button opens SingleChatDetailActivity. Its pin and mute switches are checked against
 * the conversation manager and the store's mutedUsers, and clearing the history against the chat's
 * message list. The test then receives a picture and opens the viewer, and clicks one button
 * thirty times to trigger a statistics upload. Finally it deletes the chat from the Message tab,
 * logs out and back in, and checks that mute and pin come back.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.im.IConversation;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.im.ImageMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.protocol.dotsrv.DotInfo;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A single chat's settings (pin, mute, clear the history), the image viewer, the clicks counted; mute and pin kept. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {
    private final SignedIn session;

    /**
     * The session is built without a phone number; the test logs in itself.
     */
    public ChatSettingsTest() throws Exception {
        session = new SignedIn();
    }

    @After
    public void stop() throws Exception {
        session.server.stop();
    }

    @Test
    public void theChatIsPinnedMutedAndClearedAndTheClicksUploaded() throws Exception {
        session.login("13800000001");
        session.sendText(3002, "3001", false, "你好");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "3002").putExtra("type", 1);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        // Idling lets the received message reach the chat before the settings screen is opened.
        SignedIn.idle();
        // The settings intent is queued by this click and built next.
        chat.findViewById(R.id.chat_detail_right).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SingleChatDetailActivity detail = Robolectric.buildActivity(SingleChatDetailActivity.class, next).setup().get();
        SignedIn.idle();

        // Setting the switches fires their listeners; the effects are checked only after idling.
        detail.topSwitch.setChecked(true);
        detail.notifySwitch.setChecked(true);
        SignedIn.idle();
        assertTrue(ServiceManager.getInstance().getConversationManager().getConversation("3002").isTop());
        // The mute is kept per user in the store, as a string uid.
        assertTrue(session.store.user("3001").mutedUsers.contains("3002"));

        detail.findViewById(R.id.clear_message).performClick();
        // Clearing asks for confirmation first; the dialog's confirm button does it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        SignedIn.idle();
        // The chat screen is still open, and its own message list must be emptied.
        assertEquals(0, chat.messages.size());

        // A picture received opens in the image viewer.
        ImageMessageVo image = new ImageMessageVo();
        image.type = 2;
        image.content = "http://localhost:1/a.jpg";
        image.picture = new PictureVo();
        image.picture.setUrl(image.content);
        // Sent to the open chat, so its image view is already in the chat's list when clicked.
        session.send(3002, "3001", false, image);
        chat.listView.findViewById(R.id.picture_receive_image).performClick();
        ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // One picture in the conversation gives exactly one page in the viewer.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.show_image_pageview)).getAdapter().getCount());

        // Every 30 clicks counted go to the statistics service; here the important-mode button's.
        for (int i = 0; i < 30; i++) {
            chat.findViewById(R.id.chat_detail_yb).performClick();
        }
        SignedIn.idle();
        // The latest upload is the last entry in the store's list.
        DotInfo dots = session.store.dots.get(session.store.dots.size() - 1);
        assertEquals("3001", dots.getUid());
        assertEquals(114, dots.getEvents().get(dots.getEvents().size() - 1).getEventNumber());

        // Deleted from the Message tab, the chat comes back muted and pinned with a message
        // received after the next password login.
        ListView list = (ListView) session.openMain().findViewById(android.R.id.list);
        // Every child is scanned because 李四's row has no fixed position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (SignedIn.find(list.getChildAt(i), "李四") != null) {
                list.getChildAt(i).performLongClick();
            }
        }
        // Item 1 of the long-press dialog deletes the conversation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SignedIn.idle();
        AccountManager.getInstance().logout();
        session.login("13800000001");
        // The chat was deleted locally, so these flags must come back with the conversation this
        // new message creates.
        session.sendText(3002, "3001", false, "在吗");
        IConversation back = ServiceManager.getInstance().getConversationManager().getConversation("3002");
        assertTrue(back.isNotification());
        assertTrue(back.isTop());
    }
}
