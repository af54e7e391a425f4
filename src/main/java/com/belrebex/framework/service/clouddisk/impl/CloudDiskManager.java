/*
 * Implements the cloud disk service by wrapping each operation in a volley request and handing it
 * to AppContext. Results reach the ApiCallback through two adapters. done passes the parsed reply
 * on. failed turns a VolleyError into a status code and a message. Both adapters do nothing when
 * the callback is null. Entries whose type is "directory" get the directory request and every
 * other entry gets the file request. Uploads instead run on a background task that waits on each
 * request through a RequestFuture, so each file's steps, and the files themselves, run strictly
 * one after another.
 */
package com.belrebex.framework.service.clouddisk.impl;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.CallbackUtils;
import com.belrebex.framework.service.clouddisk.ICloudDiskManager;
import com.belrebex.framework.service.clouddisk.model.CreateDirModel;
import com.belrebex.framework.service.clouddisk.model.CreateFileModel;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.clouddisk.model.FileSignatureModel;
import com.belrebex.framework.service.clouddisk.model.MyUDiskFile;
import com.belrebex.framework.service.clouddisk.model.NamespaceModel;
import com.belrebex.framework.service.clouddisk.request.CompleteUploadRequest;
import com.belrebex.framework.service.clouddisk.request.CreateDirRequest;
import com.belrebex.framework.service.clouddisk.request.CreateFileRequest;
import com.belrebex.framework.service.clouddisk.request.DirDeleteRequest;
import com.belrebex.framework.service.clouddisk.request.DirRenameRequest;
import com.belrebex.framework.service.clouddisk.request.FileDeleteRequest;
import com.belrebex.framework.service.clouddisk.request.FileImUrlRequest;
import com.belrebex.framework.service.clouddisk.request.FileRenameRequest;
import com.belrebex.framework.service.clouddisk.request.FileSignatureRequest;
import com.belrebex.framework.service.clouddisk.request.MoveDirRequest;
import com.belrebex.framework.service.clouddisk.request.MoveFileRequest;
import com.belrebex.framework.service.clouddisk.request.SaveShareDirRequest;
import com.belrebex.framework.service.clouddisk.request.SaveShareFileRequest;
import com.belrebex.framework.service.clouddisk.request.ShareDirRequest;
import com.belrebex.framework.service.clouddisk.request.ShareFileRequest;
import com.belrebex.framework.service.clouddisk.request.ShareToMeRequest;
import com.belrebex.framework.service.clouddisk.request.UserDirSubsRequest;
import com.belrebex.framework.service.clouddisk.request.UserTopDirRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.task.Task;
import com.belrebex.uban.R;
import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends the disk requests through the app's volley queue. An upload asks the server for a file
 * entry with a signed address, PUTs the bytes there and then reports the file uploaded.
 */
public class CloudDiskManager implements ICloudDiskManager {

    /**
     * Seconds that each awaited upload step may take: the create request and the complete request.
     * The PUT of the bytes is not bounded by it.
     */
    private static final long UPLOAD_STEP_TIMEOUT = 30;

    @Override
    public void getNamespace(final ApiCallback<NamespaceModel> callback) {
        add(new UserTopDirRequest(new Response.Listener<NamespaceModel>() {
            @Override
            public void onResponse(NamespaceModel model) {
                // The namespace and top directory id are stored before the callback runs, so code
                // reacting to the callback can already read them. A null model skips the store but
                // still answers null.
                if (model != null) {
                    AccountManager.getInstance().saveDiskOrg(model.namespace, model.topDirId);
                }
                // The callback may be null, as when a contacts sync asks for the namespace only so
                // that it gets stored.
                if (callback != null) {
                    callback.onDataReceived(model);
                }
            }
        }, failed(callback)));
    }

    @Override
    public void getDirSubs(String dirId, ApiCallback<List<DiskFileModel>> callback) {
        add(new UserDirSubsRequest(dirId, done(callback), failed(callback)));
    }

    @Override
    public void createDir(String path, ApiCallback<CreateDirModel> callback) {
        add(new CreateDirRequest(path, done(callback), failed(callback)));
    }

    @Override
    public void rename(DiskFileModel file, String newName, ApiCallback<Void> callback) {
        // Only a type exactly equal to "directory" takes the directory request; any other value,
        // null included, is treated as a file.
        add(file.isDirectory() ? new DirRenameRequest(file.id, newName, done(callback), failed(callback))
                : new FileRenameRequest(file.id, newName, done(callback), failed(callback)));
    }

    @Override
    public void move(DiskFileModel file, String toDirId, ApiCallback<Void> callback) {
        // Same directory and file split as rename.
        add(file.isDirectory() ? new MoveDirRequest(file.id, toDirId, done(callback), failed(callback))
                : new MoveFileRequest(file.id, toDirId, done(callback), failed(callback)));
    }

    @Override
    public void delete(DiskFileModel file, ApiCallback<Void> callback) {
        // Same directory and file split as rename.
        add(file.isDirectory() ? new DirDeleteRequest(file.id, done(callback), failed(callback))
                : new FileDeleteRequest(file.id, done(callback), failed(callback)));
    }

    /**
     * A directory is shared with one user per request; the callback follows the last answer, or
     * the first failure.
     */
    @Override
    public void share(DiskFileModel file, ArrayList<Long> uids, final ApiCallback<Void> callback) {
        // A file takes the whole uid list in one request and answers through the plain adapters.
        if (!file.isDirectory()) {
            add(new ShareFileRequest(file.id, uids, done(callback), failed(callback)));
            return;
        }
        // left counts the answers still due; it is a one-element array so the anonymous listeners
        // can change it. With an empty uids list no request is sent and the callback is never
        // called.
        final int[] left = {uids.size()};
        for (Long uid : uids) {
            add(new ShareDirRequest(file.id, uid, new Response.Listener<Void>() {
                @Override
                public void onResponse(Void response) {
                    // With three uids, left starts at 3 and drops to 2, 1, 0, and only the third
                    // success answers. After a failure left is -1, so later successes move it to
                    // -2, -3 and never reach 0.
                    if (--left[0] == 0 && callback != null) {
                        callback.onDataReceived(null);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only the first failure is reported: setting -1 silences later failures and
                    // any further success.
                    if (left[0] > 0) {
                        left[0] = -1;
                        failed(callback).onErrorResponse(error);
                    }
                }
            }));
        }
    }

    @Override
    public void getSharedToMe(ApiCallback<List<MyUDiskFile>> callback) {
        add(new ShareToMeRequest(done(callback), failed(callback)));
    }

    @Override
    public void saveShared(DiskFileModel file, String path, ApiCallback<Void> callback) {
        // Same directory and file split as rename.
        add(file.isDirectory() ? new SaveShareDirRequest(file.id, path, done(callback), failed(callback))
                : new SaveShareFileRequest(file.id, path, done(callback), failed(callback)));
    }

    @Override
    public void getFileUrl(String fileId, final ApiCallback<String> callback) {
        add(new FileSignatureRequest(fileId, new Response.Listener<FileSignatureModel>() {
            @Override
            public void onResponse(FileSignatureModel model) {
                if (callback != null) {
                    // A null reply yields a null address rather than an error.
                    callback.onDataReceived(model == null ? null : model.signedUrl);
                }
            }
        }, failed(callback)));
    }

    @Override
    public void getImFileUrl(String fileId, String fromUserId, ApiCallback<String> callback) {
        add(new FileImUrlRequest(fileId, fromUserId, done(callback), failed(callback)));
    }

    @Override
    public void uploadFile(String dirId, String dirPath, String[] paths) {
        // Without a callback, a failure is shown as a toast by failOnMainThread.
        uploadFile(dirId, dirPath, paths, null);
    }

    @Override
    public void uploadFile(String dirId, final String dirPath, final String[] paths, final ApiCallback<Void> callback) {
        // Runs off the calling thread because upload blocks on futures and on network I/O.
        Task.executeNow(new Runnable() {
            @Override
            public void run() {
                try {
                    // The first failure abandons the remaining paths, while files already finished
                    // stay uploaded. An empty paths array goes straight to success.
                    for (String path : paths) {
                        upload(dirPath, new File(path));
                    }
                    CallbackUtils.runDataReceivedOnMainThread(callback, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any step's exception lands here, including a TimeoutException or
                    // ExecutionException from a future, and its message is reported with code 0.
                    failOnMainThread(callback, e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on a background thread and throws when any step fails.
     */
    private void upload(String dirPath, File file) throws Exception {
        // The type is guessed from the file name's extension only. An unknown one such as
        // "notes.xyz" yields null and falls back to application/octet-stream.
        String mimeType = URLConnection.guessContentTypeFromName(file.getName());
        RequestFuture<CreateFileModel> created = RequestFuture.newFuture();
        // The server path is dirPath, "/" and the name, so "/docs" and "a.txt" give "/docs/a.txt".
        // The size is sent as a decimal string. The future serves as both the listener and the
        // error listener.
        add(new CreateFileRequest(dirPath + "/" + file.getName(), String.valueOf(file.length()),
                mimeType == null ? "application/octet-stream" : mimeType, created, created));
        // Blocks up to 30 seconds. A volley error surfaces as an ExecutionException and a late
        // reply as a TimeoutException.
        CreateFileModel model = created.get(UPLOAD_STEP_TIMEOUT, TimeUnit.SECONDS);
        // Without a signed address there is nowhere to PUT, so the file fails before any of its
        // bytes are read.
        if (model == null || model.signedUrl == null) {
            throw new IllegalStateException("no upload address");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(model.signedUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            // Fixed-length mode streams the body with that Content-Length instead of buffering it
            // whole. The number of bytes written must therefore match the length read here, so the
            // file must not change size during the copy.
            connection.setFixedLengthStreamingMode((int) file.length());
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            try {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read reports the end of the file.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            // Any 2xx status counts as success: 200 and 204 divide to 2, while 403 divides to 4
            // and fails the file.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IllegalStateException("upload answered " + connection.getResponseCode());
            }
        } finally {
            // Runs in finally so the connection is released even when the PUT throws.
            connection.disconnect();
        }
        RequestFuture<Void> completed = RequestFuture.newFuture();
        // The entry is reported complete only after a successful PUT, using the id the create step
        // returned. The reply is awaited but its value is ignored.
        add(new CompleteUploadRequest(model.fileId, completed, completed));
        completed.get(UPLOAD_STEP_TIMEOUT, TimeUnit.SECONDS);
    }

    /**
     * Posts to the main handler because callbacks and toasts are meant for the UI thread. Code 0
     * matches the code failed uses when there was no reply.
     */
    private static void failOnMainThread(final ApiCallback<Void> callback, final String message) {
        AppContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onException(0, message);
                } else {
                    ToastUtils.show(BaseApplication.getContext(), R.string.disk_upload_error);
                }
            }
        });
    }

    private static void add(Request<?> request) {
        // Every request of this class is queued through this one call.
        AppContext.getInstance().addRequest(request);
    }

    /**
     * Adapts an ApiCallback into a volley listener that forwards the parsed reply unchanged; with
     * a null callback it does nothing.
     */
    private static <T> Response.Listener<T> done(final ApiCallback<T> callback) {
        return new Response.Listener<T>() {
            @Override
            public void onResponse(T response) {
                if (callback != null) {
                    callback.onDataReceived(response);
                }
            }
        };
    }

    /** Answers the HTTP status of the failure, or 0 when there was no reply. */
    private static Response.ErrorListener failed(final ApiCallback<?> callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onException(error.networkResponse == null ? 0 : error.networkResponse.statusCode,
                            error.getMessage());
                }
            }
        };
    }
}
