/*
 * Collects the paths of the pictures that loaded and warns when some failed. It then dismisses the
 * progress display and opens the upload list with the paths that remain.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.uban.R;

import java.util.ArrayList;

class PictureUploadTask implements Runnable {
    final PictureLoadTask task;

    PictureUploadTask(PictureLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ArrayList<String> newPaths = new ArrayList<String>();
        for (PictureVo pictureVo : task.pictures) {
            if (pictureVo != null) {
                newPaths.add(pictureVo.getPath());
            }
        }

        // Each null slot is a failed load: three paths with two loaded give 2 < 3 and show
        // error_upload.
        if (newPaths.size() < task.paths.length) {
            ToastUtils.show(task.activity, R.string.error_upload);
        }

        task.activity.dismissProgress();
        // If none loaded, only the toast and the dismissal happen.
        if (newPaths.size() > 0) {
            String[] array = new String[newPaths.size()];
            array = newPaths.toArray(array);

            task.activity.logTopActivity();
            ActUploadList.start(task.activity, array);
        }
    }
}
