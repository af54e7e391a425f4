package com.belrebex.qoffice.biz.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** A note from another user: the attender reads it, replies and confirms it. */
@RunWith(RobolectricTestRunner.class)
public class NoteFromOthersTest {
    private SignedIn session;

    @Before
    public void signIn() throws Exception {
        session = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    @Test
    public void theAttenderRepliesAndConfirms() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteFromOthersDetailsActivity.class)
                .putExtra("taskId", 7001L);
        final NoteFromOthersDetailsActivity screen = Robolectric.buildActivity(NoteFromOthersDetailsActivity.class, intent)
                .setup().get();
        assertTrue(SignedIn.until(() -> "明天上午10点评审设计稿".equals(
                ((TextView) screen.findViewById(R.id.note_content)).getText().toString())));
        ((EditText) screen.findViewById(R.id.replay_text)).setText("收到");
        screen.findViewById(R.id.accept_option).performClick();
        final Store.Note note = session.store.notes.get(0);
        assertTrue(SignedIn.until(() -> "confirmed".equals(note.attenders.get(0).state) && !note.replies.isEmpty()));
        assertEquals("收到", note.replies.get(0).getContent());
    }
}
