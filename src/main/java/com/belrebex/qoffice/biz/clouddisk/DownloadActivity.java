/*
 * Resolves a file's download address, fetches the file in the background and hands the saved copy
 * to the open-file chooser. onCreate reads type, id, name and sender from the intent and fills the
 * header. A tap on the action button calls resolveAndDownload, which asks the cloud disk manager
 * for an address for chat and disk files, or uses id itself for any other type. download then
 * writes the body to a .part file, renames it into the download folder and opens it. The loading
 * indicator shown at the start is hidden on every success and failure path.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.ServiceManager;
import com.belrebex.framework.core.task.TaskCallback;
import com.belrebex.framework.vo.im.DiskMessageVo;
import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a file to download and downloads it on request into the disk's download folder, then
 * opens it. The file is one sent in a chat (TYPE_IM: id and sender), one of the user's disk
 * (TYPE_DISK: id) or a plain address (TYPE_URL). Disk files are saved as their id plus the name's
 * extension, the name CommonUtils.openDiskFile looks for.
 */
public class DownloadActivity extends MBaseActivity {

    /**
     * Type codes carried in the "type" extra. There is no 2, and any value other than TYPE_IM and
     * TYPE_DISK is handled like TYPE_URL.
     */
    public static final int TYPE_IM = 0;
    public static final int TYPE_DISK = 1;
    public static final int TYPE_URL = 3;

    private int type;
    private String id;
    private String name;
    private String fromUserId;

    public static void start(Context context, DiskMessageVo message) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("type", TYPE_IM);
        intent.putExtra("id", message.disk.getFileId());
        intent.putExtra("from", message.disk.getUserId());
        intent.putExtra("name", message.content);
        intent.putExtra("size", String.valueOf(message.disk.getFileSize()));
        context.startActivity(intent);
    }

    /**
     * @param id   the file id, or for TYPE_URL its address
     * @param size the size in bytes as text; may be null
     */
    public static void start(Context context, int type, String id, String name, String size) {
        Intent intent = new Intent(context, DownloadActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_file);
        initBackButton();
        // A missing type falls back to TYPE_URL, so id is then taken as an address.
        type = getIntent().getIntExtra("type", TYPE_URL);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        fromUserId = getIntent().getStringExtra("from");
        if (name == null) {
            name = FileIconResolver.getFileName(String.valueOf(id));
        }
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.disk_file_name)).setText(name);
        ((ImageView) findViewById(R.id.disk_file_icon)).setImageResource(FileIconResolver.getIconResId(name));
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so a missing size leaves the size view as laid out. A web download's unknown
            // length of -1 still parses and is formatted.
            long size = Long.parseLong(getIntent().getStringExtra("size"));
            ((TextView) findViewById(R.id.disk_file_size)).setText(FileSizeUtil.formatFileSize(size));
        } catch (NumberFormatException e) {
            // size unknown
        }
        TextView button = (TextView) findViewById(R.id.disk_file_action);
        button.setText(R.string.operation_download);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disk_file_action) {
            resolveAndDownload();
        }
        // Every click, including the action button's, also goes on to the base class's handler.
        super.onClick(v);
    }

    private void resolveAndDownload() {
        showLoading();
        DataCallback<String> callback = new DataCallback<String>(this) {
            @Override
            protected void onDataSuccess(String url) {
                // A null address takes the same path as a failed request, so the progress is
                // hidden and the failure toast is shown.
                if (url == null) {
                    onException(0, null);
                } else {
                    download(url);
                }
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                dismissProgress();
                showToastResId(R.string.disk_download_failed);
            }
        };
        if (type == TYPE_IM) {
            ServiceManager.getInstance().getCloudDiskManager().getImFileUrl(id, fromUserId, callback);
        } else if (type == TYPE_DISK) {
            ServiceManager.getInstance().getCloudDiskManager().getFileUrl(id, callback);
        } else {
            // No lookup is needed here: id already is the address and goes straight into the same
            // callback.
            callback.onDataReceived(id);
        }
    }

    private void download(final String url) {
        // The extension keeps its dot: "Report.v2.pdf" gives ".pdf", and a name without a dot
        // gives "".
        String extension = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.'));
        // Only TYPE_URL files keep their own name. Chat and disk files become id plus extension,
        // so id "42" with ".pdf" gives "<download dir>42.pdf". getDownloadDir ends with a
        // separator, so plain concatenation is enough.
        final File target = new File(FileSizeUtil.getDownloadDir() + (type == TYPE_URL ? name : id + extension));
        startTask("download", new TaskCallback<File>() {
            @Override
            public File doInBackground() throws Exception {
                // The body is written to a sibling .part file and renamed only after the copy
                // completes, so target never holds a half-written download.
                File part = new File(target.getPath() + ".part");
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Any status outside 200–299 fails the task through onError before a file is
                    // opened. For example, 404 gives 404 / 100 = 4.
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new IllegalStateException("download answered " + connection.getResponseCode());
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(part);
                    byte[] buffer = new byte[8192];
                    // read returns -1 at the end of the stream, which ends the loop. Each chunk is
                    // written with its real length n, not the buffer size.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    out.close();
                } finally {
                    connection.disconnect();
                }
                // A failed rename is reported as an error, so the chooser only ever sees a file
                // under its final name.
                if (!part.renameTo(target)) {
                    throw new IllegalStateException("cannot keep " + target);
                }
                return target;
            }

            @Override
            public void onSuccess(File file) {
                dismissProgress();
                // The chooser gets the saved path, the display name and the size on disk, and the
                // activity closes itself afterwards.
                ChoiceopenFileAppActivity.start(DownloadActivity.this, 0, file.getAbsolutePath(), name, file.length());
                finish();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissProgress();
                showToastResId(R.string.disk_download_failed);
            }
        });
    }
}
