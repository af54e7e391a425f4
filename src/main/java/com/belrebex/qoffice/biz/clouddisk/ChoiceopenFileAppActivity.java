/*
 * Shows a local file's name, icon and size from the starting intent, and on the action button
 * offers the system chooser to open it. Only the path is kept past onCreate, for the click; the
 * other extras are read once for display.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.clouddisk.util.FileIconResolver;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeUtil;
import com.dragon.freeza.util.FileUtils;
import com.belrebex.uban.R;

import java.io.File;

/**
 * A downloaded file: its name and size, and a button that lets the user choose an app to open it
 * with.
 */
public class ChoiceopenFileAppActivity extends MBaseActivity {

    private String path;

    /**
     * @param type 0 for a file on this device, the only kind there is
     */
    public static void start(Context context, int type, String path, String name, long size) {
        Intent intent = new Intent(context, ChoiceopenFileAppActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("path", path);
        intent.putExtra("name", name);
        intent.putExtra("size", size);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disk_file);
        initBackButton();
        // Kept in a field because the click handler needs it after onCreate returns.
        path = getIntent().getStringExtra("path");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(name);
        ((TextView) findViewById(R.id.disk_file_name)).setText(name);
        ((ImageView) findViewById(R.id.disk_file_icon)).setImageResource(FileIconResolver.getIconResId(name));
        ((TextView) findViewById(R.id.disk_file_size)).setText(
                FileSizeUtil.formatFileSize(getIntent().getLongExtra("size", 0)));
        TextView button = (TextView) findViewById(R.id.disk_file_action);
        button.setText(R.string.disk_open_with);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.disk_file_action) {
            String mimeType = FileUtils.getMimeType(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), mimeType == null ? "*/*" : mimeType);
            try {
                // The chooser asks every time, even when a default viewer exists; if no activity
                // can take the intent, the catch shows disk_no_app instead.
                startActivity(Intent.createChooser(intent, getString(R.string.disk_open_with)));
            } catch (ActivityNotFoundException e) {
                showToastResId(R.string.disk_no_app);
            }
        }
        // The base handler runs after the open attempt for every click, including the action
        // button.
        super.onClick(v);
    }
}
