// Stand-in for the base library com.dragon.freeza (not served): FileUtils, the app's folders (under
// its external files dir, or its files dir without one), reading, writing, sizing and deleting files.
package com.dragon.freeza.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Locale;

public class FileUtils {
    public static String getAppDir(Context context) {
        File root = context.getExternalFilesDir(null);
        return dir(root != null ? root : context.getFilesDir()).getAbsolutePath();
    }

    private static File dir(File dir) {
        dir.mkdirs();
        return dir;
    }

    private static File appDir(Context context, String name) {
        return dir(new File(getAppDir(context), name));
    }

    public static File getCacheDir(Context context) {
        return appDir(context, "cache");
    }

    public static String getCachePath(Context context) {
        return appDir(context, "cache").getAbsolutePath();
    }

    public static String getImageCachePath(Context context) {
        return appDir(context, "image").getAbsolutePath();
    }

    public static String getTempPath(Context context) {
        return appDir(context, "cache/temp").getAbsolutePath();
    }

    public static String getVoicePath(Context context) {
        return appDir(context, "voice").getAbsolutePath();
    }

    public static File getRecordDir(Context context) {
        return appDir(context, "record");
    }

    public static File getAttachmentDir(Context context) {
        return appDir(context, "attachment");
    }

    public static File createTempImageFile(Context context) {
        return new File(getTempPath(context), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    public static File createTempFile(Context context) {
        return createTempImageFile(context);
    }

    public static String getMimeType(String path) {
        return URLConnection.guessContentTypeFromName(new File(path).getName());
    }

    /** The file's bytes, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeToFile(byte[] data, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeBytes(byte[] data, String dir, String fileName) {
        return writeToFile(data, new File(dir, fileName));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deletePath(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deletePath(child.getAbsolutePath());
            }
        }
        file.delete();
    }

    /** Size in bytes of a file, or of everything in a folder. */
    public static long getFileSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
