/*
 * Tests creating a note with attenders picked in two rounds, and answering a note another user
 * sent. pick walks the attender picker screen and feeds its result back into the note screen by
 * hand, since Robolectric does not deliver results between activities on its own. drag sends a
 * down, move and up touch to the date wheel to scroll it by a number of rows. The screens read the
 * session's store, whose notes list already holds one note before the tests add to it.
 */
package com.belrebex.qoffice.biz.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import stubserver.Store;

/** Notes: a new note to the attenders of two picks; a note from another user read, replied to and confirmed. */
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

    /** From the new note's attenders: the picker, a search for the name, its row, confirm, and the result handed back. */
    private static void pick(AddNewNoteActivity note, String name) throws Exception {
        note.findViewById(R.id.attender_names).performClick();
        // The click starts the picker; its intent is taken from the note screen's shadow and
        // reused both to build the picker and to route its result back.
        Intent request = shadowOf(note).getNextStartedActivity();
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.et_search)).setText(name);
        // Typing the name filters the list; the wait holds until a row with that text shows up.
        assertTrue(SignedIn.until(() -> SignedIn.find(picker.findViewById(R.id.list_view), name) != null));
        ListView list = (ListView) picker.findViewById(R.id.list_view);
        View row = SignedIn.find(list, name);
        list.performItemClick(row, list.getPositionForView(row), 0);
        picker.findViewById(R.id.btn_confirm).performClick();
        // Hands the picker's result code and intent back to the note screen as if the picker had
        // finished, so a second pick adds to the attenders already chosen.
        shadowOf(note).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Drags the wheel down (back) by whole rows, or up (on) for negative rows, and lets go; its 200dp show five rows. */
    private static void drag(View wheel, int rows) {
        // Each row is 40dp, so the move goes rows × 40 × density pixels from y 100; at density 1,
        // 3 rows move to y 220 and -1 row to y 60.
        float y = 100 + rows * 40 * wheel.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void aSecondPickAddsToTheNewNotesAttenders() throws Exception {
        MainActivity main = session.openMain();
        main.findViewById(R.id.tab_youban).performClick();
        SignedIn.step();
        main.findViewById(R.id.create_new_note).performClick();
        AddNewNoteActivity note = Robolectric.buildActivity(AddNewNoteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        pick(note, "李四");
        pick(note, "王五");
        // Both picks must show, joined by 、 in the order they were picked.
        assertEquals("李四、王五", ((TextView) note.findViewById(R.id.attender_names)).getText().toString());
        ((EditText) note.findViewById(R.id.note_content)).setText("周五前交周报");
        note.findViewById(R.id.send).performClick();
        // The store held one note before, so a size of 2 means the sent note is stored, at index
        // 1.
        assertTrue(SignedIn.until(() -> session.store.notes.size() == 2));
        assertEquals(2, session.store.notes.get(1).attenders.size());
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
        // The accept click must both confirm the first attender and post the typed reply, so the
        // wait needs both before the reply text is checked.
        assertTrue(SignedIn.until(() -> "confirmed".equals(note.attenders.get(0).state) && !note.replies.isEmpty()));
        assertEquals("收到", note.replies.get(0).getContent());
    }

    @Test
    public void aScheduleTimePickedPastTheYearsEndTakesTheNextYear() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteFromOthersDetailsActivity.class)
                .putExtra("taskId", 7001L);
        final NoteFromOthersDetailsActivity screen = Robolectric.buildActivity(NoteFromOthersDetailsActivity.class, intent)
                .setup().get();
        assertTrue(SignedIn.until(() -> "2023-11-15 10:00".equals(
                ((TextView) screen.findViewById(R.id.time_value)).getText().toString())));
        Calendar today = Calendar.getInstance();
        screen.findViewById(R.id.date_time_layout).performClick();
        // The wheel opens on today: back to 12月31日 (last year's in January), then on to the 1月01日 after it.
        drag(screen.findViewById(R.id.pvDate), today.get(Calendar.DAY_OF_YEAR));
        drag(screen.findViewById(R.id.pvDate), -1);
        screen.findViewById(R.id.btnConfirm).performClick();
        // The expected year is this year when today is in January and next year in any other
        // month; for a March 10 run it is the following year's 01-01.
        int year = today.get(Calendar.YEAR) + (today.get(Calendar.MONTH) == Calendar.JANUARY ? 0 : 1);
        // Only the first ten characters, the yyyy-MM-dd date, are compared.
        assertEquals(year + "-01-01",
                ((TextView) screen.findViewById(R.id.time_value)).getText().toString().substring(0, 10));
    }
}
