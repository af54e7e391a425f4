// Stand-in for the base library com.dragon.freeza (not served): BitmapUtils, saves a bitmap to a
// file as JPEG.
package com.dragon.freeza.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
