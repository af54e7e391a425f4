/*
 * Each test signs in as 13800000001, who is uid 3001 in the store, opens the main screen, and
 * stops the session after. One test covers requests sent from the app: it lists my friends and
 * sends a request to 3003 from VerificationActivity. It then reads the request back from the
 * store's friendRequests, and shows and saves my QR code. Requests received arrive through
 * server.callAs as 3003 (王五) and surface as a new-friend row in the main screen's chat list. They
 * are followed into FriendsRequestActivity and accepted on PersonDetailActivity's popup, which is
 * checked on the button text and in the store. The other tests cover a request sent while logged
 * out and a search by phone number.
 */
package com.belrebex.qoffice.biz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.database.generator.FriendReqEntity;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.framework.vo.im.MessageVo;
import com.belrebex.protocol.RpcBody;
import com.belrebex.protocol.im.offline.OfflineMessage;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;
import com.belrebex.qoffice.biz.login.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Friends: my friends list, a friend request sent and one received while online (listed, accepted
 * on the requester's page) or logged out, a search by phone, and my QR code shown and saved, against
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
        session.openMain();
    }

    @After
    public void stopServer() throws Exception {
        session.stop();
    }

    @Test
    public void myFriendsListsTheServersFriendsAndARequestReachesTheServer() throws Exception {
        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        // The adapter fills asynchronously from the server, so it is awaited before its first item
        // is read.
        assertTrue(SignedIn.until(() -> screen.adapter.getCount() > 0));
        assertEquals("李四", ((Friend) screen.adapter.getItem(0)).getName());

        // The uid and mobile extras name the target; the sourceEnum says the request came from
        // contacts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("uid", "3003").putExtra("mobile", "13800000003").putExtra("sourceEnum", SourceEnum.SOURCE_CONTACTS);
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        ((EditText) verification.findViewById(R.id.msg_et)).setText("我是张三");
        verification.findViewById(R.id.send_tv).performClick();
        assertTrue(SignedIn.until(() -> session.store.friendRequests.size() == 1));
        // from and to are numeric uids: 3001 is the signed-in user, and 3003 comes from the
        // intent's "3003".
        assertEquals(3001, session.store.friendRequests.get(0).from);
        assertEquals(3003, session.store.friendRequests.get(0).to);
        assertEquals("我是张三", session.store.friendRequests.get(0).content);

        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> ((ImageView) code.findViewById(R.id.my_code_image)).getDrawable() != null));
        // The QR bitmap must exist before saving, or there is nothing to write.
        assertTrue(SignedIn.until(() -> code.qrBitmap != null));
        code.findViewById(R.id.save_head).performClick();
        // The toast is read right after the click, with no wait.
        assertEquals(code.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRequestToAnOnlineUserIsListedAndAcceptedOnTheRequestersPage() throws Exception {
        // 3003 sends the invite to 3001 (a long); the middle arguments are empty or 0, and the
        // last is the message text.
        session.server.callAs(3003, "Friend", "inviteFriend", RpcBody.pack(3001L, "", 0, "", "我是王五"));
        ListView chats = (ListView) session.main.findViewById(android.R.id.list);
        String title = session.main.getString(R.string.chat_new_friend);
        assertTrue(SignedIn.until(() -> SignedIn.find(chats, title) != null));
        // find is called again because the lambda's result is not kept.
        View row = SignedIn.find(chats, title);
        // The row's position is looked up from its view, since its place in the list is not fixed.
        chats.performItemClick(row, chats.getPositionForView(row), 0);
        FriendsRequestActivity requests = Robolectric.buildActivity(FriendsRequestActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.friends_list);
        assertTrue(SignedIn.until(() -> list.getAdapter().getCount() == 1));
        // The name shown is the requester's, not taken from the text "我是王五".
        assertEquals("王五", ((FriendReqEntity) list.getAdapter().getItem(0)).getName());
        // Lets pending work from opening the list finish before the row is clicked.
        SignedIn.idle();

        // Seen in the list, the request is still accepted from the requester's page, once.
        list.performItemClick(null, 0, 0);
        PersonDetailActivity page = Robolectric.buildActivity(PersonDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        SignedIn.idle();
        // The right button opens a popup window; its tv_friend item is read from the latest popup.
        page.findViewById(R.id.right).performClick();
        TextView action = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_friend);
        // Before accepting, the item shows R.string.jieshou; afterwards the same TextView must
        // change to R.string.jiechuhaoyou.
        assertEquals(page.getString(R.string.jieshou), action.getText().toString());
        action.performClick();
        assertTrue(SignedIn.until(() -> page.getString(R.string.jiechuhaoyou).equals(action.getText().toString())));
        // The friends set holds Long values, so 3003L is needed for contains to match.
        assertTrue(session.store.userById(3001).friends.contains(3003L));
    }

    @Test
    public void aRequestToALoggedOutUserIsListedAfterAWholeLogin() throws Exception {
        // Logging out and idling before the invite makes it arrive while no one is signed in.
        AccountManager.getInstance().logout();
        SignedIn.idle();
        session.server.callAs(3003, "Friend", "inviteFriend", RpcBody.pack(3001L, "", 0, "", "我是王五"));
        // A full login and a fresh main screen; session.main then refers to the new screen.
        session.login("13800000001");
        session.openMain();
        ListView chats = (ListView) session.main.findViewById(android.R.id.list);
        assertTrue(SignedIn.until(() -> SignedIn.find(chats, session.main.getString(R.string.chat_new_friend)) != null));
        // The contacts tab is opened and awaited before MyFriendsActivity, which then must list
        // the server's friends again.
        session.main.findViewById(R.id.tab_contacts).performClick();
        assertTrue(SignedIn.until(() -> session.main.findViewById(R.id.company_tv) != null));
        MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> friends.adapter.getCount() > 0));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailActivity.class)
                .putExtra("cid", "3002").putExtra("type", 1);
        ChatDetailActivity chat = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.chat_detail_text)).setText("在吗");
        chat.findViewById(R.id.chat_detail_send).performClick();
        // Offline messages are keyed by Long uid, so 3002L is used.
        assertTrue(SignedIn.until(() -> session.store.offline.get(3002L) != null));
        OfflineMessage sent = session.store.offline.get(3002L).get(0);
        assertEquals("在吗", MessageVo.getMessageVo(sent.getData()).content);
    }

    @Test
    public void aPhoneSearchOpensItsUserOrSaysThereIsNone() throws Exception {
        FriendsSearchActivity search = Robolectric.buildActivity(FriendsSearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.friends_search_input);
        input.setText("13800000003");
        search.findViewById(R.id.btnRight).performClick();
        // The search answer comes back later, so the detail intent is taken through SignedIn.await
        // instead of being read at once.
        Intent detail = SignedIn.await(null);
        assertEquals(PersonDetailActivity.class.getName(), detail.getComponent().getClassName());

        input.setText("13900000000");
        search.findViewById(R.id.btnRight).performClick();
        // An unknown number must give a ConfirmDialog carrying friends_not_found, not a started
        // screen.
        assertTrue(SignedIn.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog));
        assertEquals(search.getString(R.string.friends_not_found),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
    }
}
