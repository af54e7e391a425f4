/*
 * Starts an apk download through the system DownloadManager and returns at once.
 */
package com.belrebex.framework.service.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Hands an apk download to the system download manager; its notification, once complete, opens
 * the apk for installing.
 */
public class FileDownloadUtils {

    public static void downloadApk(Context context, Uri uri, String fileName, String title) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves the file in the Downloads folder of the app's external files directory, so no
        // storage permission is needed and the file is removed along with the app.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download id that enqueue returns is dropped, so this code cannot later query or
        // cancel the download.
        manager.enqueue(request);
    }
}
