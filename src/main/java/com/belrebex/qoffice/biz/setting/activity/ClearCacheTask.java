/*
 * Worker job that deletes the cache, image cache, voice and attachment directories and clears the
 * FileSizeUtil callback. It then posts a ZeroCacheUpdateTask to the app handler, which shows a
 * zero size and closes the progress dialog.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.dragon.freeza.AppContext;
import com.dragon.freeza.util.FileUtils;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;

class ClearCacheTask implements Runnable {

    final ClearCacheActivity activity;

    ClearCacheTask(ClearCacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The deletions run one after another, so the label is reset only after all four have
        // returned.
        FileUtils.deletePath(FileUtils.getCachePath(activity));
        FileUtils.deletePath(FileUtils.getImageCachePath(activity));
        FileUtils.deletePath(FileUtils.getVoicePath(activity));
        FileUtils.deletePath(FileUtils.getAttachmentDir(activity).getAbsolutePath());

        FileSizeUtil.setCallback((FileSizeUtil.Callback) null);
        // back on the main thread to refresh the shown size
        AppContext.getInstance().getHandler().post(new ZeroCacheUpdateTask(this));
    }
}
