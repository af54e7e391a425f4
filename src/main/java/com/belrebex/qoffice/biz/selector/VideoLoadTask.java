/*
 * Queries the media store for video file paths and passes them to MultiVideoSelectorActivity
 * through its handler. The handler's runnable replaces the shared items list and refreshes the
 * adapter.
 */
package com.belrebex.qoffice.biz.selector;

import android.database.Cursor;
import android.provider.MediaStore;

import com.belrebex.qoffice.biz.selector.support.SelectorItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Background job: reads the device's videos, newest first, and shows them in the grid.
 */
class VideoLoadTask implements Runnable {
    final MultiVideoSelectorActivity activity;

    VideoLoadTask(MultiVideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final List<SelectorItem> loaded = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only DATA is projected, so column 0 is the path. Rows are sorted by DATE_TAKEN,
            // newest first.
            cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media.DATA}, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null path or a missing file are dropped.
                if (path != null && new File(path).exists()) {
                    loaded.add(new SelectorItem(path));
                }
            }
        } catch (Exception e) {
            // no permission to read the media store
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The list is built locally and swapped into activity.items through activity.handler, not
        // from this thread. After a failed query, the empty list clears the grid.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.items.clear();
                activity.items.addAll(loaded);
                activity.adapter.notifyDataSetChanged();
            }
        });
    }
}
