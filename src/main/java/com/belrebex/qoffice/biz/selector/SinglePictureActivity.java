/*
 * Previews the picture at the path given to startForResult and lets the user confirm it.
 * Confirming sets RESULT_OK with no data intent, and any other click goes to the base class.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.uban.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Shows one picture full size; sending it returns RESULT_OK, the caller already holds the path.
 */
public class SinglePictureActivity extends BaseActivity {

    public static void startForResult(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, SinglePictureActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_picture);
        initBackButton();
        String path = getIntent().getStringExtra("path");
        // With no path the view stays empty, but confirming still returns RESULT_OK.
        if (path != null) {
            ((SimpleDraweeView) findViewById(R.id.picture)).setImageURI(Uri.fromFile(new File(path)));
        }
        // The confirm button uses the same id as the picture picker's save button, and this
        // activity handles its clicks.
        findViewById(R.id.picture_selector_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picture_selector_save) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onClick(v);
        }
    }
}
