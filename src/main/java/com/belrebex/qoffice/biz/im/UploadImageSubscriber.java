/*
 * Uploads an image fetched through the Fresco pipeline to a cloud-disk folder. When a result
 * arrives, the pooled bytes are copied into an array, written to a new temporary file, and the
 * file's path is handed to the cloud-disk manager with the stored group and folder ids. The buffer
 * reference and the data source are closed on every path. Progress and failure are ignored.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.dragon.freeza.util.FileUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.belrebex.framework.service.ServiceManager;

import java.io.File;

public class UploadImageSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    /**
     * A plain Context is enough, since it is only used to create the temporary file.
     */
    final Context activity;
    final String groupId, folderId;

    public UploadImageSubscriber(Context activity, String groupId, String folderId) {
        this.activity = activity;
        this.groupId = groupId;
        this.folderId = folderId;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // The outer finally closes the data source even when there is no result or a step throws.
        try {
            CloseableReference<PooledByteBuffer> buffer = dataSource.getResult();
            // A null result means there is nothing to upload.
            if (null != buffer) {
                try {
                    PooledByteBuffer pbb = buffer.get();
                    int size = pbb.size();
                    // The array matches the buffer's full size; a 4096-byte buffer is copied whole
                    // from offset 0.
                    byte[] bytes = new byte[size];
                    pbb.read(0, bytes, 0, size);

                    // The bytes are written to a file first because uploadFile takes file paths,
                    // not data.
                    File file = FileUtils.createTempFile(activity);
                    FileUtils.writeToFile(bytes, file);
                    ServiceManager.getInstance()
                            .getCloudDiskManager()
                            .uploadFile(groupId, folderId, new String[]{file.getAbsolutePath()});
                } catch (Exception e) {
                    // Errors while writing or uploading are only printed, so the caller is not
                    // told the upload did not start.
                    e.printStackTrace();
                } finally {
                    // The pooled reference is released before the data source is closed, so the
                    // memory goes back to the pool.
                    CloseableReference.closeSafely(buffer);
                }
            }
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {

    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
    }
}
