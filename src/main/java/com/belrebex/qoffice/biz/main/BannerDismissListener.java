/*
 * When the banner dialog closes, this drops the banner image from Fresco's memory cache and from
 * both disk caches, so the next banner load fetches the image again instead of reusing a stored
 * copy.
 */
package com.belrebex.qoffice.biz.main;

import android.content.DialogInterface;
import android.net.Uri;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

class BannerDismissListener implements DialogInterface.OnDismissListener {

    final BannerDialogShowTask task;

    BannerDismissListener(BannerDialogShowTask showTask) {
        this.task = showTask;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Uri uri = Uri.parse(task.subscriber.customize.getImgUrl());
        // The disk caches take a cache key rather than a URI, so one is built from the same parsed
        // URL used for memory eviction.
        SimpleCacheKey cacheKey = new SimpleCacheKey(uri.toString());
        Fresco.getImagePipeline().evictFromMemoryCache(uri);
        Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(uri);
        Fresco.getImagePipelineFactory().getMainDiskStorageCache().remove(cacheKey);
        Fresco.getImagePipelineFactory().getSmallImageDiskStorageCache().remove(cacheKey);
    }

}
