/*
 * Robolectric tests of a phone meeting, each with a session logged in explicitly and stopped in a
 * finally block. The main screen is started from the login intent and idled so contacts are
 * available. A call with one contact is then started and driven through the call screen's fields
 * and buttons. Progress is checked against both the activity's member list and the Store meeting
 * the server side keeps. The first test mutes, removes and ends; the second minimizes, reopens and
 * invites someone the server refuses, then checks that only accepted members reappear.
 */
package com.belrebex.qoffice.biz.umeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Store;

/** A phone meeting with a colleague: created on the server, connected; he rings, joins, is muted and removed; the host ends it. */
@RunWith(RobolectricTestRunner.class)
public class GroupPhoneCallTest {
    static void idle() throws Exception {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void theHostCallsAColleagueAndEndsTheMeeting() throws Exception {
        // Created without a phone number, so the login below is done explicitly and returns the
        // intent for the main screen.
        SignedIn session = new SignedIn();
        Store store = session.store;
        try {
            Intent next = session.login("13800000001");
            // The main screen syncs the company's contacts, the people a meeting can call.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // A fixed 30 idle steps, with no condition, let the contact sync finish.
            for (int i = 0; i < 30; i++) idle();

            // The phone plays the dial hint sound (Robolectric's player knows no media by itself).
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            GroupPhoneCallActivity.startCallWithContactIds(main, Arrays.asList(3002L));
            Intent call = shadowOf(main).getNextStartedActivity();
            GroupPhoneCallActivity screen = Robolectric.buildActivity(GroupPhoneCallActivity.class, call).setup().get();
            // Waits up to 100 steps for the connected stage.
            for (int i = 0; i < 100 && screen.callStage != 2; i++) idle();
            assertEquals(2, screen.callStage); // connected: the server pushed the colleague's answer
            // Exactly one meeting was created, with two attendees: the host and the colleague.
            assertEquals(1, store.meetings.size());
            Store.Meeting meeting = store.meetings.get(0);
            assertEquals(2, meeting.attendees.size());

            // The colleague's phone rings, then he joins: the host may mute him, then remove him.
            for (int i = 0; i < 100 && screen.members.get(0).getState() != 2; i++) idle();
            assertEquals(2, screen.members.get(0).getState());
            // The name text is found, and its parent row is the view that selects the member.
            View colleague = (View) SignedIn.find(screen.getWindow().getDecorView(), "李四").getParent();
            colleague.performClick();
            // With him selected the mute button applies to him; the wait ends once the screen
            // reflects the server's change.
            screen.muteTv.performClick();
            for (int i = 0; i < 100 && !screen.members.get(0).isForbidden(); i++) idle();
            assertTrue(meeting.attendees.get(1).forbidden);
            assertTrue(screen.members.get(0).isForbidden());
            colleague.performClick();
            // With him selected again this button removes him, and state 0 must show both in the
            // store and on screen.
            screen.hangupOrInviteTv.performClick();
            for (int i = 0; i < 100 && screen.members.get(0).getState() != 0; i++) idle();
            assertEquals(0, meeting.attendees.get(1).state);
            assertEquals(0, screen.members.get(0).getState());

            screen.findViewById(R.id.close_iv).performClick();
            // Ending the meeting needs the dialog's confirm, after which status 0 and a finishing
            // screen are expected.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
            for (int i = 0; i < 100 && !screen.isFinishing(); i++) idle();
            assertEquals(0, meeting.status);
            assertTrue(screen.isFinishing());
        } finally {
            session.stop();
        }
    }

    @Test
    public void aMemberTheServerRefusesIsNotShownWhenTheCallIsReopened() throws Exception {
        SignedIn session = new SignedIn();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, session.login("13800000001")).setup().get();
            for (int i = 0; i < 30; i++) idle();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            GroupPhoneCallActivity.startCallWithContactIds(main, Arrays.asList(3002L));
            GroupPhoneCallActivity screen = Robolectric.buildActivity(GroupPhoneCallActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            for (int i = 0; i < 100 && screen.callStage != 2; i++) idle();
            // The call is shrunk and reopened; meanwhile the meeting ends on the server, which then refuses 王五.
            screen.findViewById(R.id.minimize_iv).performClick();
            GroupPhoneCallActivity renewed = Robolectric.buildActivity(GroupPhoneCallActivity.class,
                    GroupPhoneCallActivity.createRenewIntent(main)).setup().get();
            SignedIn.idle();
            // Marking the stored meeting as ended makes the server refuse the next invitation.
            session.store.meetings.get(0).status = 0;
            ((View) SignedIn.find(renewed.getWindow().getDecorView(), "还可邀请18人").getParent()).performClick();
            Intent request = shadowOf(renewed).getNextStartedActivity();
            SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, request).setup().get();
            ((EditText) picker.findViewById(R.id.et_search)).setText("王五");
            // The search results arrive asynchronously, so the row is looked up only once it
            // exists.
            assertTrue(SignedIn.until(() -> SignedIn.find(picker.findViewById(R.id.list_view), "王五") != null));
            ListView list = (ListView) picker.findViewById(R.id.list_view);
            View row = SignedIn.find(list, "王五");
            list.performItemClick(row, list.getPositionForView(row), 0);
            picker.findViewById(R.id.btn_confirm).performClick();
            // The picker's result is delivered by hand, since Robolectric does not pass results
            // between activities.
            shadowOf(renewed).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            SignedIn.idle();

            renewed.findViewById(R.id.minimize_iv).performClick();
            // After minimizing again, this second reopen shows the colleague still listed and the
            // refused invitee absent.
            GroupPhoneCallActivity reopened = Robolectric.buildActivity(GroupPhoneCallActivity.class,
                    GroupPhoneCallActivity.createRenewIntent(main)).setup().get();
            assertNotNull(SignedIn.find(reopened.getWindow().getDecorView(), "李四"));
            assertNull(SignedIn.find(reopened.getWindow().getDecorView(), "王五"));
        } finally {
            session.stop();
        }
    }
}
