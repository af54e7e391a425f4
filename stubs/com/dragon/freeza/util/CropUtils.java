// Stand-in for the base library com.dragon.freeza (not served): CropUtils, asks the system crop
// activity to crop a picture into a given Uri; the result comes back as request 10003.
package com.dragon.freeza.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class CropUtils {
    public static void cropImage(Activity activity, Uri source, Uri output) {
        Intent intent = new Intent("com.android.camera.action.CROP").setDataAndType(source, "image/*")
                .putExtra("crop", "true").putExtra(MediaStore.EXTRA_OUTPUT, output).putExtra("return-data", false);
        activity.startActivityForResult(intent, 10003);
    }
}
