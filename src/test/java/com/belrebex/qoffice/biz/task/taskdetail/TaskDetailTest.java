/*
 * Opens the seeded task's detail from the second tab of the creator's task list, then drives the
 * comment screen through comment(). That helper taps a button, fills in and sends a comment (with
 * a picture if one is given), hands the result back to the detail and waits for the text to show.
 * The tests then check what the server store holds: the comment count and files, and the charger
 * and members after a reply and a pick. The last test checks how a mention is removed in the edit
 * box. openTask runs before each test and stop after it, and every screen is built from the intent
 * the previous tap started.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.framework.service.ServiceManager;
import com.belrebex.net.Comment;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import stubserver.Store;

/** The seeded task's detail, opened from the creator's task list (tab "created"): comments, replies and the charger. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailTest {
    private SignedIn session;
    /**
     * The seeded task as the server store holds it; assertions read its comments, charger and
     * members after the app has acted.
     */
    private Store.WorkTask task;
    private TaskDetailActivity detail;
    /**
     * The detail's decor view, searched for texts that the detail shows.
     */
    private View root;

    @Before
    public void openTask() throws Exception {
        session = new SignedIn();
        // Done before login, so the data the app loads after signing in already lists 3003 among
        // user 3001's frequent contacts.
        session.store.user("3001").frequentContacts.add(3003L);
        session.login("13800000001");
        session.openMain();
        task = session.store.workTasks.get(0);
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class).setup().get();
        ((TabLayout) list.findViewById(R.id.tab_layout)).getTabAt(1).select();
        View rows = list.getWindow().getDecorView();
        assertTrue(SignedIn.until(() -> SignedIn.find(rows, "整理第一季度需求") != null));
        View row = SignedIn.find(rows, "整理第一季度需求");
        while (row.getId() != R.id.item_layout) row = (View) row.getParent();
        row.performClick();
        detail = Robolectric.buildActivity(TaskDetailActivity.class, SignedIn.await(null)).setup().get();
        root = detail.getWindow().getDecorView();
        // Lets the detail's pending work finish before a test taps anything.
        SignedIn.idle();
    }

    @After
    public void stop() throws Exception {
        session.stop();
    }

    /** Taps the button, writes the text (and adds the picture) on the comment screen, sends it and comes back. */
    private void comment(View button, String text, File picture) throws Exception {
        button.performClick();
        Intent asked = SignedIn.await(null);
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, asked).setup().get();
        ((EditText) screen.findViewById(R.id.contentEdit)).setText(text);
        if (picture != null) {
            screen.findViewById(R.id.btn_picture).performClick();
            // The picture picker's answer is faked: its result lists the temp file's path under
            // bitmapUrls.
            shadowOf(screen).receiveResult(SignedIn.await(null), Activity.RESULT_OK,
                    new Intent().putExtra("bitmapUrls", new String[] {picture.getPath()}));
        }
        screen.findViewById(R.id.btn_complete).performClick();
        assertTrue(SignedIn.until(screen::isFinishing));
        // The detail receives the comment screen's OK under the original request, and only then
        // does the test wait for the comment text in the detail.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(SignedIn.until(() -> SignedIn.find(root, text) != null));
    }

    @Test
    public void eachCommentShowsWhenSentAndAPictureGoesWithIt() throws Exception {
        comment(detail.findViewById(R.id.btn_comment), "先看需求", null);
        File picture = File.createTempFile("whiteboard", ".png");
        // A few bytes in a file with a .png name are enough, because the comment screen receives
        // only the file's path.
        Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        comment(detail.findViewById(R.id.btn_comment), "白板照片", picture);
        List<Comment> sent = task.comments;
        // Both comments must reach the server, and only the second carries a file.
        assertEquals(2, sent.size());
        assertEquals(1, sent.get(1).getFiles().size());
    }

    @Test
    public void aReplyLeavesTheMembersAndThePickedChargerTakesOver() throws Exception {
        comment(detail.findViewById(R.id.btn_comment), "请王五负责", null);
        View row = SignedIn.find(root, "请王五负责");
        while (row.findViewById(R.id.tv_comment) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_comment).performClick();
        // The reply screen is opened and left with back, without sending anything; the step that
        // follows lets the back take effect.
        Robolectric.buildActivity(CommentActivity.class, SignedIn.await(null)).setup().get()
                .findViewById(R.id.back).performClick();
        SignedIn.step();

        // Waits until the frequent contacts list holds two entries before the charger picker is
        // opened.
        assertTrue(SignedIn.until(() -> ServiceManager.getInstance().getFrequentContactsManager().getFrequentList().size() == 2));
        detail.findViewById(R.id.ll_charger).performClick();
        Intent asked = SignedIn.await(null);
        SelectPersonActivity picker = Robolectric.buildActivity(SelectPersonActivity.class, asked).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.list_view);
        assertTrue(SignedIn.until(() -> SignedIn.find(people, "王五") != null));
        // Converts the list position of the matching view into a child index by subtracting the
        // first visible position; for example, position 3 with first visible position 1 is child
        // 2.
        int at = people.getPositionForView(SignedIn.find(people, "王五"));
        people.performItemClick(people.getChildAt(at - people.getFirstVisiblePosition()), at, at);
        // Picking one person finishes the picker at once, with no confirm step.
        assertTrue(picker.isFinishing());
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // 王五, the one member, became the charger: the members re-sent hold no one (not the creator
        // and the old charger that the reply's list names).
        assertTrue(SignedIn.until(() -> "3003".equals(task.charger.getUid()) && task.members.isEmpty()));
    }

    @Test
    public void deletingTheSpaceAfterAMentionTakesTheWholeMentionOut() throws Exception {
        detail.findViewById(R.id.btn_comment).performClick();
        CommentActivity screen = Robolectric.buildActivity(CommentActivity.class, SignedIn.await(null)).setup().get();
        EditText edit = (EditText) screen.findViewById(R.id.contentEdit);
        // Typing the '@' opens the mention picker, whose intent is awaited next.
        edit.setText("请@");
        Intent asked = SignedIn.await(null);
        CommentAtActivity picker = Robolectric.buildActivity(CommentAtActivity.class, asked).setup().get();
        ListView people = (ListView) picker.findViewById(android.R.id.list);
        int at = people.getPositionForView(SignedIn.find(people, "王五"));
        people.performItemClick(people.getChildAt(at - people.getFirstVisiblePosition()), at, at);
        picker.findViewById(R.id.complete).performClick();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The mention is inserted as '@' followed by the name and a trailing space.
        assertEquals("请@王五 ", edit.getText().toString());
        // Backspace on the space after the mention.
        edit.getText().delete(edit.length() - 1, edit.length());
        // Deleting that one space removes the whole mention together with its '@', leaving only
        // the text typed before it.
        assertEquals("请", edit.getText().toString());
    }
}
