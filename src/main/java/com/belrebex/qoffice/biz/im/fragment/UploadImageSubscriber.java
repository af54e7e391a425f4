package com.belrebex.qoffice.biz.im.fragment;

import com.dragon.freeza.util.FileUtils;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.belrebex.framework.service.ServiceManager;

import java.io.File;

/**
 * Writes the fetched picture to a temporary file and uploads it into the chosen disk folder.
 */
class UploadImageSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    final ShowImageFragment fragment;
    final String groupId, folderId;

    UploadImageSubscriber(ShowImageFragment fragment, String groupId, String folderId) {
        this.fragment = fragment;
        this.groupId = groupId;
        this.folderId = folderId;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        try {
            CloseableReference<PooledByteBuffer> buffer = dataSource.getResult();
            if (buffer != null) {
                try {
                    PooledByteBuffer pbb = buffer.get();
                    byte[] bytes = new byte[pbb.size()];
                    pbb.read(0, bytes, 0, bytes.length);
                    File file = FileUtils.createTempFile(fragment.getActivity());
                    FileUtils.writeToFile(bytes, file);
                    ServiceManager.getInstance().getCloudDiskManager()
                            .uploadFile(groupId, folderId, new String[]{file.getAbsolutePath()});
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    CloseableReference.closeSafely(buffer);
                }
            }
        } finally {
            dataSource.close();
        }
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
    }
}
