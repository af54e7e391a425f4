/*
 * One worker per selected picture. It loads paths[index] through PictureLoader, reads the
 * resulting file, and appends its Base64 text to a list shared with the other workers and
 * PictureWaitRunnable. Entries are added in completion order, not index order.
 */
package com.belrebex.qoffice.biz.common;

import android.text.TextUtils;
import android.util.Base64;

import com.dragon.freeza.util.FileUtils;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.util.PictureLoader;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

class PictureEncodeRunnable implements Runnable {

    final CommonWebviewFragment fragment;
    final String[] paths;
    final int index;
    final List encodedList;
    final CountDownLatch latch;

    PictureEncodeRunnable(CommonWebviewFragment fragment, String[] paths, int index, List encodedList, CountDownLatch latch) {
        this.fragment = fragment;
        this.paths = paths;
        this.index = index;
        this.encodedList = encodedList;
        this.latch = latch;
    }

    @Override
    public void run() {
        PictureVo p = null;
        // Empty paths, failed loads, unreadable files and empty encodings add nothing, so the list
        // can end up shorter than paths.
        if (!TextUtils.isEmpty(paths[index])) {
            p = PictureLoader.loadImage(fragment.getActivity(), paths[index]);
        }
        if (p != null) {
            File file = new File(p.getPath());
            byte[] bytes = FileUtils.readBytes(file.getAbsolutePath());
            if (bytes != null) {
                // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
                String encoded = Base64.encodeToString(bytes, 0);
                if (!TextUtils.isEmpty(encoded)) {
                    encodedList.add(encoded);
                }
            }
        }
        // Reached on every normal return, including skipped pictures, so the shared latch reaches
        // zero once each worker has run.
        latch.countDown();
    }
}
