/*
 * Drives ActCreateNewVote in two ways. Opened from a chat with one member passed in, the vote is
 * filled in, submitted, handed back as the screen's result and then shown as the first row of
 * ActVoteCenter. Opened bare, with a title typed and back pressed, the screen shows a confirm
 * dialog instead of closing. A session is signed in before each test and stopped after it.
 */
package com.belrebex.qoffice.biz.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.service.vote.model.VoteMember;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/** A vote created from a chat, then seen in the vote center, against the HTTP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {
    private SignedIn app;

    @Before
    public void start() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    @Test
    public void aVoteMadeInAChatIsHandedBackAndListedInTheVoteCenter() throws Exception {
        // The member list and the isFromIm flag go in as extras on the intent that opens the
        // screen; the one member is user 3002.
        VoteMember member = new VoteMember();
        member.u = "3002";
        member.n = "李四";
        ArrayList<VoteMember> members = new ArrayList<VoteMember>();
        members.add(member);
        Intent intent = new Intent().putParcelableArrayListExtra("list", members).putExtra("isFromIm", true);
        final ActCreateNewVote screen = Robolectric.buildActivity(ActCreateNewVote.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editText_for_vote_title)).setText("Lunch place");
        // voteOptionView's first child holds the option rows, and each row's first child is the
        // EditText, so the two options are filled by position.
        ViewGroup options = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.voteOptionView)).getChildAt(0);
        ((EditText) ((ViewGroup) options.getChildAt(0)).getChildAt(0)).setText("Noodles");
        ((EditText) ((ViewGroup) options.getChildAt(1)).getChildAt(0)).setText("Rice");
        screen.findViewById(R.id.btnRight).performClick();
        // Waits until the screen is finishing before reading its result.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The vote's title comes back under the key "content".
        assertEquals("Lunch place", shadowOf(screen).getResultIntent().getStringExtra("content"));

        ActVoteCenter center = Robolectric.buildActivity(ActVoteCenter.class).setup().get();
        final ListView list = (ListView) center.findViewById(R.id.vote_list);
        // The center's list is checked only after its adapter holds at least one row.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // getView with no view to reuse builds row 0 fresh, and its text1 must show the title just
        // created.
        assertEquals("Lunch place", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void backOnAnUnfinishedVoteAsksAndKeepsTheScreenOpen() throws Exception {
        ActCreateNewVote screen = Robolectric.buildActivity(ActCreateNewVote.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText_for_vote_title)).setText("Lunch place");
        // Both key down and key up are sent, making a full back press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        SignedIn.idle();
        // Because a title was typed, back opens a ConfirmDialog and the screen stays open.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
