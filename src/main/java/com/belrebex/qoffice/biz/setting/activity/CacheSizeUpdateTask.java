/*
 * Runnable that carries a byte count computed elsewhere; when it runs, it shows that size,
 * formatted, in the cache label and closes the progress dialog.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.dragon.freeza.util.FileUtils;

class CacheSizeUpdateTask implements Runnable {

    final ClearCacheActivity activity;
    final long size;

    CacheSizeUpdateTask(ClearCacheActivity activity, long size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public void run() {

        // Touches views, so it has to be posted to the main thread rather than run on the thread
        // that measured the size.
        this.activity.tvCache.setText(FileUtils.formatSize(size));
        this.activity.hideProgressDialog();
    }
}
