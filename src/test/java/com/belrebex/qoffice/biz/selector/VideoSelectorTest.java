/*
 * Inserts one video row into the MediaStore and creates a file at the path the provider reports
 * for it. It then opens MultiVideoSelectorActivity, checks the only grid item and saves. The
 * activity must finish with RESULT_OK and an EXTRA_VIDEO_URLS array holding exactly that path.
 */
package com.belrebex.qoffice.biz.selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.belrebex.qoffice.biz.login.SignedIn;
import com.belrebex.uban.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The video picker: the device's video, checked and saved, goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class VideoSelectorTest {
    @Test
    public void aCheckedVideoIsReturned() throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Queries the DATA column of the row just inserted, which gives the file path that the
        // picker lists and returns.
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row),
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        File video = new File(cursor.getString(0));
        cursor.close();
        // Creates the directories and an empty file so the path exists on disk when the picker
        // scans.
        video.getParentFile().mkdirs();
        video.createNewFile();

        MultiVideoSelectorActivity screen = Robolectric.buildActivity(MultiVideoSelectorActivity.class).setup().get();
        GridView grid = (GridView) screen.findViewById(R.id.multi_picture_select_albums);
        // Waits until the grid's adapter holds exactly the one video.
        assertTrue(SignedIn.until(() -> grid.getAdapter().getCount() == 1));
        // Clicks the check view on a row inflated fresh from the adapter, which marks that video
        // as chosen.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.media_check).performClick();
        screen.findViewById(R.id.picture_selector_save).performClick();

        // The result code and the returned path array are read from the finished screen's shadow.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertArrayEquals(new String[]{video.getPath()}, shadowOf(screen).getResultIntent()
                .getStringArrayExtra(MultiVideoSelectorActivity.EXTRA_VIDEO_URLS));
    }
}
