/*
 * Maps a file name's extension to one of nine type icons through two parallel tables, and cuts a
 * path down to its file name.
 */
package com.belrebex.qoffice.biz.clouddisk.util;

import com.belrebex.uban.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * File type icons, chosen by the extension of the file name (case ignored).
 */
public class FileIconResolver {

    /**
     * Row i lists the extensions for ICONS[i]. Both arrays must keep the same length and order, or
     * names get the wrong icon or an index error.
     */
    private static final String[][] EXTENSIONS = {
            {"doc", "docx", "wps"}, {"xls", "xlsx", "et"}, {"ppt", "pptx", "dps"}, {"pdf"}, {"txt", "log"},
            {"zip", "rar", "7z", "gz", "tar"}, {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"mp3", "amr", "wav", "aac", "m4a"}, {"mp4", "3gp", "avi", "mov", "rmvb", "mkv", "flv", "wmv"}};

    private static final int[] ICONS = {R.drawable.wp_file_doc, R.drawable.wp_file_xls, R.drawable.wp_file_ppt,
            R.drawable.wp_file_pdf, R.drawable.wp_file_txt, R.drawable.wp_file_zip, R.drawable.wp_file_pic,
            R.drawable.wp_file_audio, R.drawable.wp_file_video};

    /**
     * A name with an unknown extension, with none, or null gets the generic icon.
     */
    public static int getIconResId(String fileName) {
        if (fileName != null && fileName.lastIndexOf('.') >= 0) {
            // Takes the text after the last dot, lower-cased with Locale.US so the device language
            // can't change it. "a.Report.DOCX" gives "docx" and so the doc icon, while "a." gives
            // "" and matches no row.
            String extension = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
            for (int i = 0; i < EXTENSIONS.length; i++) {
                if (Arrays.asList(EXTENSIONS[i]).contains(extension)) {
                    return ICONS[i];
                }
            }
        }
        return R.drawable.wp_file_other;
    }

    /**
     * The last segment of a path or file URI: "/sdcard/a/b.pdf" gives "b.pdf".
     */
    public static String getFileName(String path) {
        // A path without '/' comes back whole, since lastIndexOf gives -1. A path ending in '/'
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
