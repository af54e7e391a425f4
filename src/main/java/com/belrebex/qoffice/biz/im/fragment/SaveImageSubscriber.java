/*
 * Receives the encoded bytes that Fresco fetches for ShowImageFragment.saveToPhone and writes them
 * to the gallery through CommonUtils.saveImageToGallery. A failed fetch does nothing.
 */
package com.belrebex.qoffice.biz.im.fragment;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.belrebex.qoffice.util.CommonUtils;

class SaveImageSubscriber extends BaseDataSubscriber<CloseableReference<PooledByteBuffer>> {
    final ShowImageFragment fragment;

    SaveImageSubscriber(ShowImageFragment showImageFragment) {
        fragment = showImageFragment;
    }

    @Override
    public void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
        try {
            // A null result skips saving, but the source is still closed in the outer finally.
            CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
            if (ref != null) {
                try {
                    PooledByteBuffer buf = ref.get();
                    int len = buf.size();
                    // Copies the whole pooled buffer, for example 204800 bytes into a 204800-byte
                    // array, before the reference is closed and the buffer goes back to the pool.
                    byte[] bytes = new byte[len];
                    buf.read(0, bytes, 0, len);
                    CommonUtils.saveImageToGallery(fragment.getActivity(), bytes);
                } catch (Exception e) {
                    // Errors while copying or saving are only logged.
                    e.printStackTrace();
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }
        } finally {
            // Closing the data source in the outer finally releases it on every path, including a
            // null result.
            dataSource.close();
        }
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
    }

    @Override
    public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> source) {
    }
}
