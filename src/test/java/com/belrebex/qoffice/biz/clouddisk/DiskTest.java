/*
 * Exercises the cloud disk screens under Robolectric in a session from SignedIn. name() renders
 * the first row of the disk list through the adapter and reads its name, and firstName() waits
 * until that row shows an expected name. menu() clicks an entry in the latest dialog's list, then
 * types into the first EditText of the dialog that follows and confirms. These helpers read the
 * list field, so a test must set it before calling them.
 */
package com.belrebex.qoffice.biz.clouddisk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.framework.service.task.model.TaskUserVO;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** The disk home: a new directory renamed and deleted, and a picked file uploaded; the disk ready
 * for a task comment's attachment once the main screen has synced the contacts. */
@RunWith(RobolectricTestRunner.class)
public class DiskTest {
    private SignedIn app;
    private ListView list;

    @Before
    public void start() throws Exception {
        app = new SignedIn("13800000001");
    }

    @After
    public void stop() throws Exception {
        app.stop();
    }

    private String firstName(final String expected) throws Exception {
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                // Rendering row 0 through getView reads the adapter directly, so no layout pass is
                // needed.
                return list.getAdapter().getCount() > 0 && expected.equals(name());
            }
        });
        return name();
    }

    private String name() {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.disk_item_name)).getText().toString();
    }

    /** Picks the menu entry, types the name and confirms. */
    private void menu(int item, String name) {
        // Expects the latest dialog to be a list menu whose chosen entry opens a second dialog
        // with a text field.
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        menu.performItemClick(null, item, item);
        Dialog ask = ShadowDialog.getLatestDialog();
        // The text field is found by walking the dialog's view tree rather than by id.
        findEdit((android.view.ViewGroup) ask.getWindow().getDecorView()).setText(name);
        ask.findViewById(R.id.dialog_confirm).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the group
     * holds none.
     */
    private static EditText findEdit(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            EditText found = child instanceof EditText ? (EditText) child
                    : child instanceof android.view.ViewGroup ? findEdit((android.view.ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aTaskCommentPicksFromTheDiskAfterTheFirstSync() throws Exception {
        // Opening the main screen first lets its contact sync run before the comment screen asks
        // for the disk.
        app.openMain();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, CommentActivity.createIntent(
                RuntimeEnvironment.getApplication(), 8001L, 8001L, new ArrayList<TaskUserVO>())).setup().get();
        comment.findViewById(R.id.btn_disk).performClick();
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The disk button starts the file picker activity instead of opening the disk home.
        assertEquals(SelectFileForIMActivity.class.getName(), picker.getComponent().getClassName());
        // The namespace kept for the current organisation opens its top directory at once.
        assertEquals("100001", Robolectric.buildActivity(SelectFileForIMActivity.class, picker).setup().get().currentDirId());
    }

    @Test
    public void aNewDirectoryIsRenamedAndDeletedAndAPickedFileUploaded() throws Exception {
        final DiskHomeActivity screen = Robolectric.buildActivity(DiskHomeActivity.class).setup().get();
        list = (ListView) screen.findViewById(R.id.disk_list);
        // Creating an entry needs a current directory, so this waits until the home screen has
        // loaded its top one.
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.currentDirId() != null;
            }
        });
        // btnRight opens the create menu, in which entry 0 asks for a directory name.
        screen.findViewById(R.id.btnRight).performClick();
        menu(0, "Plans");
        assertEquals("Plans", firstName("Plans"));

        // A long click on row 0 opens its options; entry 0 renames it here and entry 2 deletes it
        // below.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        menu(0, "Plans 2025");
        assertEquals("Plans 2025", firstName("Plans 2025"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 2, 2);
        SignedIn.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertEquals(0, list.getAdapter().getCount());

        // A real temp file with content gives the upload bytes to read; its Uri is returned as the
        // picker's result.
        File picked = File.createTempFile("minutes", ".txt");
        Files.write(picked.toPath(), "agenda".getBytes("UTF-8"));
        screen.findViewById(R.id.btnRight).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // The uploaded file appears as row 0 under the temp file's own name.
        assertEquals(picked.getName(), firstName(picked.getName()));
    }
}
