/*
 * Takes one photo through PhotoUtils and passes its file path back to the caller. onCreate starts
 * the capture only on a fresh start. The target Uri is kept in the saved state across recreation,
 * so onActivityResult still knows where the photo was written. Either outcome finishes the screen.
 */
package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belrebex.qoffice.biz.BaseActivity;
import com.dragon.freeza.util.PhotoUtils;

import java.util.ArrayList;

/**
 * Card scan: takes a photo with the camera app and returns its path in "urls" (an ArrayList of
 * String) with RESULT_OK. A cancelled shot returns RESULT_CANCELED without data.
 */
public class CameraNewActivity extends BaseActivity {
    private static final int REQUEST_PHOTO = 1;
    private static final String KEY_PHOTO = "photo";
    private Uri photoUri;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraNewActivity.class), requestCode);
    }

    /**
     * max is the most photos the caller wants; each start takes one.
     */
    public static void startForResult(Activity activity, int max, int requestCode) {
        startForResult(activity, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity was recreated while the camera was open; launching
        // again here would start a second capture.
        if (savedInstanceState == null) {
            photoUri = PhotoUtils.takePhoto(this, REQUEST_PHOTO);
        } else {
            photoUri = savedInstanceState.getParcelable(KEY_PHOTO);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this, recreation during capture would leave photoUri null and a successful shot
        // would come back as cancelled.
        outState.putParcelable(KEY_PHOTO, photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHOTO) {
            if (resultCode == RESULT_OK && photoUri != null) {
                ArrayList<String> urls = new ArrayList<String>();
                // getPath keeps only the path part of the Uri, without its scheme.
                urls.add(photoUri.getPath());
                setResult(RESULT_OK, new Intent().putExtra("urls", urls));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
