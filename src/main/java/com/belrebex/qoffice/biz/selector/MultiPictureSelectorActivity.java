/*
 * Lets the user pick pictures from the device's media store and returns their file paths. The
 * start methods pack mode, max_count and for_upLoad into the intent, and onCreate reads them back.
 * It then sets up the save button and a MediaSelectAdapter over the shared items list, and loads
 * the pictures on a background task before handing them to the UI thread. The adapter asks
 * isSelected which items to draw as checked and reports taps to onItemCheck, or in pick mode to
 * onItemClick. Both edit selectedPaths, which finishWithSelection turns into the result.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belrebex.framework.task.Task;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.selector.adapter.MediaSelectAdapter;
import com.belrebex.qoffice.biz.selector.support.SelectorItem;
import com.belrebex.uban.R;
import com.dragon.freeza.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid picker for the device's pictures, newest first. The chosen paths go back as a String
 * array under "bitmapUrls". Mode 0 picks up to "max_count" pictures and confirms with the
 * button; MODE_PICK returns the first picture tapped.
 */
public class MultiPictureSelectorActivity extends BaseActivity implements MediaSelectAdapter.ItemFilter,
        MediaSelectAdapter.OnItemCheckListener, MediaSelectAdapter.OnItemClickListener {
    public static final int MODE_PICK = 1;
    public static final String EXTRA_BITMAP_URLS = "bitmapUrls";

    private int maxCount;
    private boolean forUpload;
    /**
     * The adapter reads this list directly, so it is only replaced on the UI thread and followed
     * by notifyDataSetChanged.
     */
    private final List<SelectorItem> items = new ArrayList<>();
    /**
     * Holds paths in the order they were checked, and the result array keeps that order.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private MediaSelectAdapter adapter;
    private TextView saveButton;

    /**
     * A single picture, e.g. for the avatar.
     */
    public static void start(Activity activity, int requestCode) {
        // In pick mode the count is 1, the upload label is off and the save button stays hidden.
        startForResult(activity, MODE_PICK, requestCode, 1);
    }

    public static void startForResult(Activity activity, int mode, int requestCode, int maxCount) {
        startForResult(activity, mode, requestCode, maxCount, false);
    }

    /**
     * forUpload labels the button for uploading rather than sending.
     */
    public static void startForResult(Activity activity, int mode, int requestCode, int maxCount, boolean forUpload) {
        Intent intent = new Intent(activity, MultiPictureSelectorActivity.class);
        intent.putExtra("mode", mode);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("for_upLoad", forUpload);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_picture_selector);
        initBackButton();
        int mode = getIntent().getIntExtra("mode", 0);
        // Without the extra, the limit is MultiVideoSelectorActivity.DEFAULT_MAX_COUNT.
        maxCount = getIntent().getIntExtra("max_count", MultiVideoSelectorActivity.DEFAULT_MAX_COUNT);
        forUpload = getIntent().getBooleanExtra("for_upLoad", false);
        saveButton = (TextView) findViewById(R.id.picture_selector_save);
        saveButton.setOnClickListener(this);
        saveButton.setVisibility(mode == MODE_PICK ? View.GONE : View.VISIBLE);
        GridView gridView = (GridView) findViewById(R.id.multi_picture_select_albums);
        // The activity is always the check listener but the click listener only in pick mode. With
        // a null click listener, the adapter turns a picture tap into a check toggle.
        adapter = new MediaSelectAdapter(this, items, this, mode == MODE_PICK ? this : null, mode);
        adapter.setItemFilter(this);
        gridView.setAdapter(adapter);
        // Sets the "(0/max)" label and disables the button before anything is picked.
        updateSaveButton();

        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                final List<SelectorItem> loaded = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Only DATA is projected, so column 0 is the path. Rows come newest DATE_TAKEN
                    // first.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Rows whose file no longer exists are skipped.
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
                // The list is swapped on the UI thread, where the adapter reads it. If the query
                // fails, the empty list is posted and the grid stays empty.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        items.addAll(loaded);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * With 2 picked and a maximum of 9, the format string gets 2 and 9. With none picked, the
     * label is the send or upload text followed by "(0/9)".
     */
    private void updateSaveButton() {
        int count = selectedPaths.size();
        if (count > 0) {
            saveButton.setText(getString(forUpload ? R.string.multi_disk_selected_text : R.string.multi_picture_selected_text,
                    count, maxCount));
        } else {
            saveButton.setText(getString(forUpload ? R.string.disk_upload2 : R.string.send) + "(0/" + maxCount + ")");
        }
        saveButton.setEnabled(count > 0);
    }

    @Override
    public boolean isSelected(SelectorItem item) {
        return selectedPaths.contains(item.getPath());
    }

    @Override
    public void onItemCheck(int position, SelectorItem item) {
        // Tapping a picked item unpicks it. A new pick is refused with a toast once the limit is
        // reached, for example the 10th pick when maxCount is 9.
        if (selectedPaths.contains(item.getPath())) {
            selectedPaths.remove(item.getPath());
        } else if (selectedPaths.size() >= maxCount) {
            ToastUtils.show(this, getString(R.string.multi_select_max, maxCount));
        } else {
            selectedPaths.add(item.getPath());
        }
        updateSaveButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, SelectorItem item) {
        // Drops any earlier picks, so the result holds exactly the tapped picture.
        selectedPaths.clear();
        selectedPaths.add(item.getPath());
        finishWithSelection();
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        data.putExtra(EXTRA_BITMAP_URLS, selectedPaths.toArray(new String[selectedPaths.size()]));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_selector_save) {
            finishWithSelection();
        } else {
            // Other ids are left to the base class.
            super.onClick(v);
        }
    }
}
