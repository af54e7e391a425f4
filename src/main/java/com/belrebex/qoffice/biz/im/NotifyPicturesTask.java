/*
 * Sends the pictures gathered by the picture-loading tasks through the chat activity, reading the
 * array owned by the parent latch task.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.framework.vo.im.PictureVo;

class NotifyPicturesTask implements Runnable {

    final NotifyPicturesAfterLatchTask parent;

    NotifyPicturesTask(NotifyPicturesAfterLatchTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Slots are walked in index order, so pictures go out in the order of the original paths,
        // and failed loads (null slots) are skipped.
        for (PictureVo one : parent.pictures) {
            if (one != null) {
                parent.activity.sendPicture(one);
            }
        }
    }
}
