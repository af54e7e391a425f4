/*
 * Adds actions to the disk browser. The title's right button opens a menu to create a directory or
 * upload a file. A long press stores the entry in selected and opens an entry menu. Choices that
 * need more input start another screen and finish in onActivityResult. Every server action reports
 * through Refresh, which reloads the open directory on success. In share mode the top level comes
 * from getSharedToMe, and one fileShare and atTop check steers the load, the menus and the result
 * handling.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.appcenter.AppCenterManager;
import com.belrebex.framework.service.clouddisk.model.CreateDirModel;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.clouddisk.model.MyUDiskFile;
import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.clouddisk.util.CloudDiskUtil;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.belrebex.qoffice.biz.contacts.SelectPersonActivity;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.widget.dialog.ListDialog;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's disk: browse it, create a directory or upload a file from the title's menu, open a
 * file (downloaded first when there is no local copy), and from a long press rename, move,
 * delete or share an entry. Started for a share (file_share), its top level lists what others
 * shared with the user instead, and a long press there saves the entry into the user's disk.
 * Opening it clears the app's disk dot.
 */
public class DiskHomeActivity extends DiskBrowseActivity implements AdapterView.OnItemLongClickListener {

    private static final int REQUEST_UPLOAD = 1;
    private static final int REQUEST_SHARE = 2;

    /** The entry a long-press action works on. */
    private DiskFileModel selected;
    /**
     * Kept in a field so the item listener can dismiss the menu it belongs to.
     */
    private ListDialog dialog;

    private boolean fileShare;

    public static void start(Activity activity) {
        start(activity, false);
    }

    public static void start(Activity activity, boolean fileShare) {
        activity.startActivity(new Intent(activity, DiskHomeActivity.class).putExtra("file_share", fileShare));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, because the base onCreate can already reach load through
        // openTop, and load checks fileShare.
        fileShare = getIntent().getBooleanExtra("file_share", false);
        super.onCreate(savedInstanceState);
        rightButton.setText(R.string.icon_font_gengduo1);
        rightButton.setOnClickListener(this);
        ((ListView) findViewById(R.id.disk_list)).setOnItemLongClickListener(this);
        ServiceManager.getInstance().getAppCenterManager().setAppDotVisibility(AppCenterManager.app_yc, false);
    }

    @Override
    protected void load(String dirId) {
        // Only the top level is replaced in share mode; a directory opened from it has atTop false
        // and is listed normally by id.
        if (fileShare && atTop()) {
            // Replaces the title that refresh has just set from the stack.
            titleView.setText(R.string.disk_shared_to_me);
            diskManager.getSharedToMe(new Listing<MyUDiskFile>());
        } else {
            super.load(dirId);
        }
    }

    @Override
    protected void onFileClick(DiskFileModel file) {
        // The extension keeps its dot, e.g. report.pdf gives ".pdf", and a name without a dot
        // gives "".
        String extension = file.name.lastIndexOf('.') < 0 ? "" : file.name.substring(file.name.lastIndexOf('.'));
        // A local copy is looked up by the file's id plus that extension in the download
        // directory, not by its display name.
        File local = new File(FileSizeUtil.getDownloadDir() + file.id + extension);
        if (local.exists()) {
            ChoiceopenFileAppActivity.start(this, 0, local.getAbsolutePath(), file.name, local.length());
        } else {
            // With no local copy the file is downloaded first; the size is passed here as a
            // string, while the local case passes the file's length as a long.
            DownloadActivity.start(this, DownloadActivity.TYPE_DISK, file.id, file.name, String.valueOf(file.size));
        }
    }

    @Override
    public void onClick(View v) {
        // The menu is offered only once a directory is open, and not on the shared-to-me top
        // level.
        if (v.getId() == R.id.btnRight && currentDirId() != null && !(fileShare && atTop())) {
            showMenu(new String[]{getString(R.string.disk_new_dir), getString(R.string.disk_upload2)});
        }
        // The base onClick still runs, so the back button keeps working.
        super.onClick(v);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored for the menu choice that follows and for any result that comes back for it.
        selected = adapter.getItem(position);
        if (fileShare && atTop()) {
            showMenu(new String[]{getString(R.string.save_to_disk)});
            return true;
        }
        showMenu(new String[]{getString(R.string.disk_rename), getString(R.string.disk_move),
                getString(R.string.delete), getString(R.string.disk_share)});
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    private void showMenu(final String[] items) {
        dialog = new ListDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // The choice is passed on as its label text, and onMenu matches it by comparing
                // strings, so the labels must differ from each other.
                onMenu(items[position]);
            }
        });
        dialog.show();
    }

    private void onMenu(String item) {
        if (item.equals(getString(R.string.disk_new_dir))) {
            askName(null);
        } else if (item.equals(getString(R.string.disk_upload2))) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                    .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_UPLOAD);
        } else if (item.equals(getString(R.string.disk_rename))) {
            askName(selected.name);
        } else if (item.equals(getString(R.string.disk_move)) || item.equals(getString(R.string.save_to_disk))) {
            // Move and save both pick a directory; the flag only sets the picker's button label,
            // and onActivityResult tells the two apart with the same fileShare and atTop check.
            DiskSelectDirActivity.startForSave(this, fileShare && atTop());
        } else if (item.equals(getString(R.string.delete))) {
            showLoading();
            // Deletes the entry from the last long press.
            diskManager.delete(selected, new Refresh<Void>());
        } else {
            // Any other label is the share choice; the person picker returns under REQUEST_SHARE.
            SelectPersonActivity.startWithModeOnly(this, SelectPersonActivity.TYPE_DEFAULT, 0, REQUEST_SHARE);
        }
    }

    /**
     * Asks for a name: a new directory's when oldName is null, otherwise the selected entry's new
     * name.
     */
    private void askName(final String oldName) {
        final EditText edit = new EditText(this);
        // Pre-fills the old name for a rename; null leaves the field empty.
        edit.setText(oldName);
        ConfirmDialog confirm = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                String name = edit.getText().toString().trim();
                // Names are trimmed, and an empty name or one with a slash is refused, because a
                // slash would add segments to the path built below.
                if (TextUtils.isEmpty(name) || name.contains("/")) {
                    showToastResId(R.string.disk_name_invalid);
                } else if (oldName == null) {
                    showLoading();
                    // The new directory's path is the open path plus the name, e.g. "/a" and b
                    // give "/a/b", or "/b" at the top.
                    diskManager.createDir(currentPath() + "/" + name, new Refresh<CreateDirModel>());
                } else if (!name.equals(oldName)) {
                    showLoading();
                    diskManager.rename(selected, name, new Refresh<Void>());
                }
            }
        });
        confirm.setTitleText(getString(oldName == null ? R.string.disk_new_dir : R.string.disk_rename));
        confirm.setCustomView(edit);
        confirm.show();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without an intent, ends here without any request.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both pickers return under the same request code, so fileShare and atTop at return time
        // decide whether this is a save or a move.
        if (requestCode == DiskSelectDirActivity.REQUEST_CODE && fileShare && atTop()) {
            showLoading();
            // The target is the picked directory's path plus the entry's name, e.g. "/a" and x.pdf
            // give "/a/x.pdf"; a pick at the top gives "/x.pdf".
            diskManager.saveShared(selected, data.getStringExtra("upload_image_to_udisk_path") + "/" + selected.name,
                    new Refresh<Void>());
        } else if (requestCode == DiskSelectDirActivity.REQUEST_CODE) {
            showLoading();
            // A move sends the picked directory's id, not its path.
            diskManager.move(selected, data.getStringExtra("upload_image_to_udisk_id"), new Refresh<Void>());
        } else if (requestCode == REQUEST_SHARE) {
            // Collects the uid of each picked user; if no users were picked, no request is sent.
            ArrayList<Long> uids = new ArrayList<Long>();
            for (UserVo user : (List<UserVo>) data.getSerializableExtra("userList")) {
                uids.add(user.uid);
            }
            if (!uids.isEmpty()) {
                showLoading();
                diskManager.share(selected, uids, new Refresh<Void>());
            }
        } else if (requestCode == REQUEST_UPLOAD && data.getData() != null) {
            // The picked content is copied to a local file first, because uploadFile takes file
            // paths.
            File file = copyToCache(data.getData());
            if (file == null) {
                showToastResId(R.string.disk_upload_error);
            } else {
                // The upload runs without the spinner; a toast says it started, and Refresh
                // reloads the directory when it ends.
                showToastResId(R.string.file_uploading);
                diskManager.uploadFile(currentDirId(), currentPath(), new String[]{file.getAbsolutePath()}, new Refresh<Void>());
            }
        }
    }

    /** The picked content as a file of the disk cache under its display name; null if unreadable. */
    private File copyToCache(Uri uri) {
        // Fallback name for when the provider gives no display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        File dir = new File(CloudDiskUtil.getCachePath());
        dir.mkdirs();
        // new File(name).getName() keeps only the last segment, so a display name like a/b.txt is
        // stored as b.txt in the cache directory; String.valueOf turns a null name into "null".
        File file = new File(dir, new File(String.valueOf(name)).getName());
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // An existing cache file with the same name is overwritten.
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Loops while read returns a positive count; -1 at the end of the stream ends the
            // copy.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as content that cannot be opened, returns null, and the caller
            // shows disk_upload_error.
            return null;
        }
    }

    /** Reloads the directory once an action succeeded; a failure shows its message. */
    private class Refresh<T> extends DataCallback<T> {
        Refresh() {
            super(DiskHomeActivity.this);
        }

        @Override
        protected void onDataSuccess(T data) {
            dismissProgress();
            // refresh reloads whatever is open, so a created, renamed, moved, deleted or uploaded
            // entry shows up; on the shared-to-me top level this reloads that list.
            refresh();
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            dismissProgress();
            // Every failure code shows the same disk_action_failed toast.
            showToastResId(R.string.disk_action_failed);
        }
    }
}
