/*
 * Signs in as user 3001, opens the main screen, then opens PersonDetailActivity from
 * contacts-sourced intents. On a colleague's page (uid 3002) the mobile number must appear, and
 * the call row must open a dialog. On one's own page, tapping the name opens a rename dialog, and
 * confirming it updates both the stub store and the page. SignedIn.until polls because the details
 * and the rename go through the server.
 */
package com.belrebex.qoffice.biz.persondetail.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.belrebex.framework.service.friend.SourceEnum;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The person detail page: a colleague's number and call options, and renaming oneself. */
@RunWith(RobolectricTestRunner.class)
public class PersonDetailTest {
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

    /**
     * Builds and sets up the page with the name, uid, mobile and source extras it reads. The
     * source is always SOURCE_CONTACTS.
     */
    private PersonDetailActivity open(String name, String uid, String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class)
                .putExtra("name", name).putExtra("uid", uid).putExtra("mobile", mobile)
                .putExtra("source", SourceEnum.SOURCE_CONTACTS);
        return Robolectric.buildActivity(PersonDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aColleaguesPageOffersCallsAndOnesOwnPageRenames() throws Exception {
        PersonDetailActivity colleague = open("李四", "3002", "13800000002");
        // The number is polled for rather than read at once, since it arrives after setup.
        assertTrue(SignedIn.until(() -> ((TextView) colleague.findViewById(R.id.tv_mobile)).getText().toString().contains("13800000002")));
        colleague.findViewById(R.id.call_layout).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        PersonDetailActivity me = open("张三", "3001", "13800000001");
        me.findViewById(R.id.tv_name).performClick();
        // The typed name contains a space, while both the store and the page are expected to hold
        // it without one.
        me.nameEdit.setText("张 三丰");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertTrue(SignedIn.until(() -> "张三丰".equals(session.store.userById(3001).name)));
        assertTrue(SignedIn.until(() -> "张三丰".equals(((TextView) me.findViewById(R.id.tv_name)).getText().toString())));
    }
}
