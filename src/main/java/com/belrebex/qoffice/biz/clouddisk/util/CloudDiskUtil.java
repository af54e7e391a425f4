/*
 * Returns the preview cache folder as a "disk" child of the app cache directory. Unlike the
 * download folder, it is not created here.
 */
package com.belrebex.qoffice.biz.clouddisk.util;

import com.dragon.freeza.BaseApplication;
import com.dragon.freeza.util.FileUtils;

import java.io.File;

/**
 * Folders of the cloud disk screens.
 */
public class CloudDiskUtil {

    /**
     * Where the disk keeps copies of files for preview; counted in the app's cache size.
     */
    public static String getCachePath() {
        return new File(FileUtils.getCachePath(BaseApplication.getContext()), "disk").getAbsolutePath();
    }
}
