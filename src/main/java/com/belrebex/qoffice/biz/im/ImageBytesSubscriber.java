/*
 * Saves an image fetched through the Fresco pipeline to the gallery. When a result arrives, the
 * pooled bytes are copied into a plain array and passed to CommonUtils.saveImageToGallery. Both
 * the buffer reference and the data source are closed on every path, so the pool gets its memory
 * back. Progress and failure are ignored, and nothing is saved after a failure.
 */
package com.belrebex.qoffice.biz.im;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.belrebex.qoffice.util.CommonUtils;

class ImageBytesSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    final ChatDetailActivity activity;

    ImageBytesSubscriber(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        // The outer finally closes the data source even when there is no result or saving throws.
        try {
            CloseableReference<PooledByteBuffer> buffer = dataSource.getResult();
            // A null result means nothing was decoded, so there is nothing to save.
            if (null != buffer) {
                try {
                    PooledByteBuffer pbb = buffer.get();
                    int size = pbb.size();
                    // The array is sized to the whole buffer; for example, a 2048-byte buffer
                    // gives a 2048-byte array filled from offset 0.
                    byte[] bytes = new byte[size];
                    pbb.read(0, bytes, 0, size);
                    CommonUtils.saveImageToGallery(activity, bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The reference is released before the data source is closed, in the order set
                    // by the nested finally blocks.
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
