/*
 * Every operation is asynchronous and answers through an ApiCallback, except the uploadFile
 * without a callback, which reports failures itself. Operations that change files answer with
 * ApiCallback<Void>, so success carries no data, only the fact that onDataReceived was called.
 * getFileUrl and getImFileUrl answer with the address as a String, and the listing calls answer
 * with lists of models. Directories are named by id in getDirSubs, move and uploadFile, but by
 * path in createDir and saveShared.
 */
package com.belrebex.framework.service.clouddisk;

import com.belrebex.framework.service.ApiCallback;
import com.belrebex.framework.service.clouddisk.model.CreateDirModel;
import com.belrebex.framework.service.clouddisk.model.DiskFileModel;
import com.belrebex.framework.service.clouddisk.model.MyUDiskFile;
import com.belrebex.framework.service.clouddisk.model.NamespaceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud disk on the disk server. Callbacks are answered on the main thread; a null
 * callback is allowed everywhere.
 */
public interface ICloudDiskManager {

    /** Fetches the namespace and top directory of the current organisation's disk and keeps them
     * (AccountManager.saveDiskOrg). */
    void getNamespace(ApiCallback<NamespaceModel> callback);

    /** The files and directories inside a directory. */
    void getDirSubs(String dirId, ApiCallback<List<DiskFileModel>> callback);

    /** Creates the directory with this path ("/a/b") in the user's namespace. */
    void createDir(String path, ApiCallback<CreateDirModel> callback);

    /**
     * Success delivers no data; a failure comes through onException with its code and message.
     */
    void rename(DiskFileModel file, String newName, ApiCallback<Void> callback);

    /**
     * toDirId names the target directory by id, not by path. Success delivers no data.
     */
    void move(DiskFileModel file, String toDirId, ApiCallback<Void> callback);

    /** Deletes for good (not into the trash). */
    void delete(DiskFileModel file, ApiCallback<Void> callback);

    /** Shares the file or directory with these users. */
    void share(DiskFileModel file, ArrayList<Long> uids, ApiCallback<Void> callback);

    /** The files and directories other users shared with the user. */
    void getSharedToMe(ApiCallback<List<MyUDiskFile>> callback);

    /** Copies a shared file or directory into the user's disk under this path ("/a/name"). */
    void saveShared(DiskFileModel file, String path, ApiCallback<Void> callback);

    /** A signed address to download one of the user's files from. */
    void getFileUrl(String fileId, ApiCallback<String> callback);

    /** A signed address to download a file another user sent in a chat. */
    void getImFileUrl(String fileId, String fromUserId, ApiCallback<String> callback);

    /** Uploads local files into the directory dirId, whose path is dirPath, in the background. A
     * failure is shown as a toast. */
    void uploadFile(String dirId, String dirPath, String[] paths);

    /** The same, answering the callback once every file is up or one failed. */
    void uploadFile(String dirId, String dirPath, String[] paths, ApiCallback<Void> callback);
}
