/*
 * Reuses the disk browser as a directory picker. Only directories are listed, and file taps do
 * nothing. The right button returns the id and path of the directory open at that moment, then
 * closes the screen. The save flag changes only that button's label, so the result is the same
 * either way, and callers tell a save from a move by their own state.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.uban.R;

/**
 * Picks a directory of the user's disk: only directories show, and confirm returns the open one
 * under request code 999 as "upload_image_to_udisk_id" and "upload_image_to_udisk_path". save
 * titles the screen for saving into the disk; otherwise it is for moving an entry.
 */
public class DiskSelectDirActivity extends DiskBrowseActivity {

    public static final int REQUEST_CODE = 999;

    public static void startForResult(Activity activity, Fragment fragment, boolean save) {
        // The result goes to the fragment's onActivityResult; activity is used only to build the
        // intent.
        fragment.startActivityForResult(intent(activity, save), REQUEST_CODE);
    }

    public static void startForSave(Activity activity, boolean save) {
        activity.startActivityForResult(intent(activity, save), REQUEST_CODE);
    }

    public static void startForSelect(Activity activity, boolean save) {
        startForSave(activity, save);
    }

    private static Intent intent(Activity activity, boolean save) {
        return new Intent(activity, DiskSelectDirActivity.class).putExtra("save", save);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rightButton.setText(getIntent().getBooleanExtra("save", false) ? R.string.save_to_disk : R.string.disk_move_here);
        rightButton.setOnClickListener(this);
    }

    @Override
    protected boolean shows(DiskFileModel file) {
        // Files are hidden, so every row tap opens a directory and onFileClick is never reached.
        return file.isDirectory();
    }

    @Override
    protected void onFileClick(DiskFileModel file) {
    }

    @Override
    public void onClick(View v) {
        // Nothing is returned until the top directory is known; confirming at the top returns the
        // top id with path "".
        if (v.getId() == R.id.btnRight && currentDirId() != null) {
            Intent data = new Intent();
            data.putExtra("upload_image_to_udisk_id", currentDirId());
            data.putExtra("upload_image_to_udisk_path", currentPath());
            setResult(RESULT_OK, data);
            finish();
        }
        super.onClick(v);
    }
}
