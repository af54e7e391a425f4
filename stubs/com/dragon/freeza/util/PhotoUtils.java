// Stand-in for the base library com.dragon.freeza (not served): PhotoUtils, takes a photo with the
// camera app into a temp file (request 10000 by default) or picks one from the gallery (10001).
package com.dragon.freeza.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {
    public static Uri takePhoto(Activity activity) {
        return takePhoto(activity, 10000);
    }

    /** Starts the camera; the returned Uri is where the photo will be. */
    public static Uri takePhoto(Activity activity, int requestCode) {
        Uri uri = Uri.fromFile(FileUtils.createTempImageFile(activity));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
        return uri;
    }

    public static void pickFromAlbum(Activity activity) {
        pickFromAlbum(activity, 10001);
    }

    public static void pickFromAlbum(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }
}
