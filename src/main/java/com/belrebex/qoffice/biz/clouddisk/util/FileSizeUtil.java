/*
 * Holds one static callback set by the disk screens, builds the download folder path and formats
 * sizes through FileUtils.
 */
package com.belrebex.qoffice.biz.clouddisk.util;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.FileUtils;

import java.io.File;

/**
 * Sizes and the download folder of cloud disk files.
 */
public class FileSizeUtil {

    /**
     * Set by the disk screens; clearing the cache drops it.
     */
    public interface Callback {
    }

    /**
     * Only setCallback writes this field, and a later call replaces the earlier callback.
     */
    private static Callback callback;

    public static void setCallback(Callback callback) {
        FileSizeUtil.callback = callback;
    }

    /**
     * The folder downloaded disk files go to, created if missing, with a trailing separator.
     */
    public static String getDownloadDir() {
        File dir = new File(FileUtils.getAppDir(BaseApplication.getContext()), "download");
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 1023 gives "1023B", 1536 gives "1.50KB".
     */
    public static String formatFileSize(long size) {
        return FileUtils.formatSize(size);
    }
}
