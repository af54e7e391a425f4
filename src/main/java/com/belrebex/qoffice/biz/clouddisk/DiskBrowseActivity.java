/*
 * Keeps a stack of open directories and lists the last one's entries through the cloud disk
 * manager. Opening a directory pushes an entry and reloads, and back pops one and reloads, so
 * every move fetches the listing again. Results pass through a Listing callback that clears the
 * adapter and adds what shows() accepts. Subclasses hook in by overriding shows, onFileClick and
 * load, and by reading the stack through currentDirId, currentPath and atTop.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.service.clouddisk.ICloudDiskManager;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.clouddisk.model.NamespaceModel;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Browses the user's disk from its top directory: a tap on a directory opens it, back returns to
 * the parent. Subclasses choose which entries show and what a tap on a file does. The top
 * directory comes from the saved disk namespace, fetched first when there is none yet.
 */
public abstract class DiskBrowseActivity extends MBaseActivity implements AdapterView.OnItemClickListener {

    protected ICloudDiskManager diskManager;
    protected ArrayAdapter<DiskFileModel> adapter;
    /** Ids, paths and names of the open directories, the top one first. */
    private final List<String[]> dirs = new ArrayList<String[]>();
    protected TextView titleView;
    protected TextView rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_browse);
        backButton = findViewById(R.id.back);
        // Back clicks go to onClick, which calls onBackPressed, so this button walks up
        // directories just like the system back key.
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        rightButton = (TextView) findViewById(R.id.btnRight);
        diskManager = ServiceManager.getInstance().getCloudDiskManager();
        // disk_item_name is the text view ArrayAdapter fills; getView then overwrites it with the
        // file name, so DiskFileModel's toString never shows, and directories get an empty size
        // text.
        adapter = new ArrayAdapter<DiskFileModel>(this, R.layout.disk_file_item, R.id.disk_item_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                DiskFileModel file = getItem(position);
                ((TextView) view.findViewById(R.id.disk_item_name)).setText(file.name);
                ((ImageView) view.findViewById(R.id.disk_item_icon)).setImageResource(
                        file.isDirectory() ? R.drawable.wp_file_folder : FileIconResolver.getIconResId(file.name));
                ((TextView) view.findViewById(R.id.disk_item_info)).setText(
                        file.isDirectory() ? "" : FileSizeUtil.formatFileSize(file.size));
                return view;
            }
        };
        ListView listView = (ListView) findViewById(R.id.disk_list);
        // The empty view shows whenever the adapter has no rows, including before the first
        // listing arrives.
        listView.setEmptyView(findViewById(R.id.disk_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        openTop();
    }

    private void openTop() {
        String topId = AccountManager.getInstance().getTopDirId();
        // A saved top id skips the network; otherwise the namespace is fetched and its topDirId is
        // opened instead.
        if (!TextUtils.isEmpty(topId)) {
            // The top level gets path "", so a child's path is built as "/name".
            openDir(topId, "", getString(R.string.my_disk));
            return;
        }
        showLoading();
        diskManager.getNamespace(new DataCallback<NamespaceModel>(this) {
            @Override
            protected void onDataSuccess(NamespaceModel data) {
                dismissProgress();
                if (data != null && !TextUtils.isEmpty(data.topDirId)) {
                    openDir(data.topDirId, "", getString(R.string.my_disk));
                } else {
                    // With no top directory the stack stays empty, so currentDirId returns null
                    // and refresh does nothing while this screen stays open.
                    showToastResId(R.string.disk_is_preparing);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                showToastResId(R.string.disk_is_preparing);
            }
        });
    }

    protected void openDir(String id, String path, String name) {
        // Each entry is {id, path, name}; the last one is the directory the screen shows.
        dirs.add(new String[]{id, path, name});
        refresh();
    }

    protected String currentDirId() {
        // Null before the top directory is known; the subclasses check this before acting on the
        // open directory.
        return dirs.isEmpty() ? null : dirs.get(dirs.size() - 1)[0];
    }

    /** "" for the top directory, "/a/b" below it. */
    protected String currentPath() {
        return dirs.isEmpty() ? "" : dirs.get(dirs.size() - 1)[1];
    }

    /** Reloads the open directory. */
    protected void refresh() {
        if (dirs.isEmpty()) {
            return;
        }
        // Titles the screen with the name stored by openDir; DiskHomeActivity's load may replace
        // it.
        titleView.setText(dirs.get(dirs.size() - 1)[2]);
        showLoading();
        load(currentDirId());
    }

    protected boolean atTop() {
        // True only with exactly the top entry on the stack, and false while the stack is still
        // empty.
        return dirs.size() == 1;
    }

    /** Lists the directory into the adapter through a Listing. */
    protected void load(String dirId) {
        // The reply goes to a new Listing, which fills the adapter; subclasses override load to
        // list something else.
        diskManager.getDirSubs(dirId, new Listing<DiskFileModel>());
    }

    /** Shows a listing's entries that shows() accepts. */
    protected class Listing<T extends DiskFileModel> extends DataCallback<List<T>> {
        public Listing() {
            super(DiskBrowseActivity.this);
        }

        @Override
        protected void onDataSuccess(List<T> data) {
            dismissProgress();
            // Cleared first so each listing replaces the previous rows; a null list leaves the
            // screen empty.
            adapter.clear();
            if (data != null) {
                for (DiskFileModel file : data) {
                    if (shows(file)) {
                        adapter.add(file);
                    }
                }
            }
        }

        @Override
        public void onException(int errorCode, String errorMsg) {
            dismissProgress();
            // The spinner goes first, then the base callback handles the error; the previous rows
            // stay in the adapter.
            super.onException(errorCode, errorMsg);
        }
    }

    /**
     * The default shows every entry; DiskSelectDirActivity narrows it to directories.
     */
    protected boolean shows(DiskFileModel file) {
        return true;
    }

    protected abstract void onFileClick(DiskFileModel file);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DiskFileModel file = adapter.getItem(position);
        if (file.isDirectory()) {
            // The path grows by one segment, e.g. "" + "/" + "a" gives "/a", and opening b from
            // there gives "/a/b".
            openDir(file.id, currentPath() + "/" + file.name, file.name);
        } else {
            onFileClick(file);
        }
    }

    @Override
    public void onBackPressed() {
        // The top entry is never popped here; back from the top leaves the screen.
        if (dirs.size() > 1) {
            dirs.remove(dirs.size() - 1);
            refresh();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back id is handled here; subclasses handle their own ids and then call this.
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }
}
