package com.belrebex.qoffice.biz.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.belrebex.framework.service.friend.Model.Friend;
import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.uban.R;
import com.belrebex.qoffice.biz.login.SignedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friends: my friends list, a friend request and my QR code, against the stand-in server. */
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
        session.server.stop();
    }

    @Test
    public void myFriendsListsTheServersFriendsAndARequestReachesTheServer() throws Exception {
        MyFriendsActivity screen = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> screen.adapter.getCount() > 0));
        assertEquals("李四", ((Friend) screen.adapter.getItem(0)).getName());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra("uid", "3003").putExtra("mobile", "13800000003").putExtra("sourceEnum", SourceEnum.SOURCE_CONTACTS);
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        ((EditText) verification.findViewById(R.id.msg_et)).setText("我是张三");
        verification.findViewById(R.id.send_tv).performClick();
        assertTrue(SignedIn.until(() -> session.store.friendRequests.size() == 1));
        assertEquals(3001, session.store.friendRequests.get(0).from);
        assertEquals(3003, session.store.friendRequests.get(0).to);
        assertEquals("我是张三", session.store.friendRequests.get(0).content);

        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class).setup().get();
        assertTrue(SignedIn.until(() -> ((ImageView) code.findViewById(R.id.my_code_image)).getDrawable() != null));
    }
}
