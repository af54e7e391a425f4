/*
 * A screen that shows video items in a grid for multi-selection and returns the chosen paths to
 * the caller. onCreate reads limits and flags from the intent, binds the views and a
 * MediaSelectAdapter, sets the save button label, then starts a VideoLoadTask through
 * Task.executeNow. The chosen paths are held in selectedPaths, and the adapter reads them through
 * isSelected. Save returns them as a String array, and a folder picked through the chooser row is
 * returned as well.
 */
package com.belrebex.qoffice.biz.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dragon.freeza.AppContext;
import com.belrebex.framework.task.Task;
import com.belrebex.qoffice.biz.BaseActivity;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.selector.adapter.MediaSelectAdapter;
import com.belrebex.qoffice.biz.selector.support.SelectorItem;
import com.belrebex.uban.R;

import java.util.ArrayList;

public class MultiVideoSelectorActivity extends BaseActivity implements View.OnClickListener, MediaSelectAdapter.ItemFilter {

    public static final String EXTRA_DEFAULT_PATH = "default_path";
    public static final String EXTRA_CHOSEN_DIR_ID = "chosenDirId";
    public static final String EXTRA_SELECT_DIR_MANUAL = "isSelectDirManual";
    public static final String EXTRA_CHOSEN_DIR_PATH = "chosenDirPath";
    /**
     * Result key for the selected paths, stored as a String array.
     */
    public static final String EXTRA_VIDEO_URLS = "VideoUrls";

    public static final int DEFAULT_MAX_COUNT = 9;

    public static final int REQUEST_CHOOSE_DIR = 999;

    /**
     * Mode 0, the default, gives the adapter no click listener; any other value, such as
     * MODE_PICK, gets a VideoClickListener.
     */
    public static final int MODE_PICK = 1;

    int mode;

    private GridView gridView;
    MediaSelectAdapter adapter;
    private TextView saveButton;

    private String defaultPath;
    private String chosenDirId = "";
    private String chosenDirPath = "";
    private RelativeLayout chooseFolderLayout;
    private TextView selectedFolderText;
    private boolean selectDirManual = false;

    /**
     * Defaults to true when the intent has no for_upLoad extra. It selects the upload or send
     * wording on the save button and, together with forMail, whether the folder chooser is shown.
     */
    private boolean forUpload;
    private boolean forMail;

    int maxCount = DEFAULT_MAX_COUNT;

    /**
     * Read from the current_count extra, which neither start method sets, so it is 0 for those
     * callers. It is subtracted from maxCount to show how many more may be chosen.
     */
    private int currentCount = 0;

    ArrayList<SelectorItem> items = new ArrayList<SelectorItem>();
    /**
     * Paths the user has chosen, in order; their count drives the save button.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();

    Handler handler = new Handler();

    /**
     * The request goes through the fragment, so the result is delivered to the fragment; the
     * activity only supplies the Context for the intent.
     */
    public static void startFromFragment(Activity activity, int requestCode, int maxCount, Fragment fragment, String defaultPath){
        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra(EXTRA_DEFAULT_PATH, defaultPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets for_mail but not for_upLoad, so forUpload stays true: the save button uses upload
     * wording and the folder chooser stays hidden.
     */
    public static void startForMail(Activity activity, int requestCode, int maxCount){

        Intent intent = new Intent(activity, MultiVideoSelectorActivity.class);
        intent.putExtra("max_count", maxCount);
        intent.putExtra("for_mail", true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_video_selector);
        initBackButton();

        Intent intent = getIntent();
        // Extras are read before logTopActivity, which uses defaultPath, forUpload, forMail and
        // mode when it builds the views and adapter.
        maxCount = intent.getIntExtra("max_count", DEFAULT_MAX_COUNT);
        mode = intent.getIntExtra("mode", 0);
        currentCount = intent.getIntExtra("current_count", 0);
        forUpload = intent.getBooleanExtra("for_upLoad", true);
        forMail = intent.getBooleanExtra("for_mail", false);
        defaultPath = intent.getStringExtra(EXTRA_DEFAULT_PATH);


        logTopActivity();

        // Must come after logTopActivity, because updateSaveButton uses saveButton, which is
        // assigned there.
        checkGestureLock();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (AppContext.getInstance().getCache() != null) {
            AppContext.getInstance().getCache().clear();
        }
    }

    private void checkGestureLock() {


        updateSaveButton();

        checkGestureOnStop();


    }

    private void checkGestureOnStop() {

        Task.executeNow(new VideoLoadTask(this));
    }

    /**
     * For example, with maxCount 9, currentCount 2 and 3 paths chosen, the label is formatted with
     * (3, 7) and the button is enabled. With nothing chosen the label ends in "(0/9)", which uses
     * maxCount alone, and the button is disabled.
     */
    final void updateSaveButton() {
        int selectedCount = selectedPaths.size();
        if (selectedCount > 0) {
            if (forUpload) {
                saveButton.setText(getString(R.string.multi_disk_selected_text, selectedCount,
                        maxCount - currentCount));
            } else {
                saveButton.setText(getString(R.string.multi_picture_selected_text, selectedCount,
                        maxCount - currentCount));
            }
            saveButton.setEnabled(true);
        } else {
            if (forUpload) {
                saveButton.setText(getString(R.string.disk_upload2) + "(0/" + maxCount + ")");
            } else {
                saveButton.setText(getString(R.string.send) + "(0/" + maxCount + ")");
            }
            saveButton.setEnabled(false);
        }
    }

    public void logTopActivity() {

        findViewById(R.id.multi_title_layout).setOnClickListener(this);

        selectedFolderText = (TextView) findViewById(R.id.selected_folder);

        if(!TextUtils.isEmpty(defaultPath)){
            selectedFolderText.setText(getResources().getString(R.string.my_disk) + defaultPath);
        }
        // The folder chooser row is shown only for uploads that are not for mail; otherwise
        // chooseFolderLayout stays null.
        if(forUpload&&!forMail){
            chooseFolderLayout = (RelativeLayout) findViewById(R.id.choose_folder);
            chooseFolderLayout.setVisibility(View.VISIBLE);
            chooseFolderLayout.setOnClickListener(this);
        }
        saveButton = (TextView) findViewById(R.id.picture_selector_save);
        saveButton.setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.multi_picture_select_albums);
        adapter = new MediaSelectAdapter(this, items, new VideoCheckListener(this), mode==0?null:new VideoClickListener(this), mode);
        adapter.setItemFilter(this);

        gridView.setAdapter(adapter);
    }

    final void submitSelection() {
        // Disabled first, so a second tap cannot submit again before finish runs.
        saveButton.setEnabled(false);
        int selectedItemCount = selectedPaths.size();

        Intent intent = new Intent();

        // With nothing chosen, no EXTRA_VIDEO_URLS extra is put, and the caller gets only the
        // directory extras.
        if (selectedItemCount > 1) {
            String[] videoUrls = new String[selectedItemCount];
            for (int i = 0; i < selectedItemCount; ++i) {
                String selectedImagePath = selectedPaths.get(i);
                if(videoUrls != null) {
                    videoUrls[i] = selectedImagePath;
                }
            }
            intent.putExtra(EXTRA_VIDEO_URLS, videoUrls);
        } else if (selectedItemCount == 1) {
            intent.putExtra(EXTRA_VIDEO_URLS, new String[]{selectedPaths.get(0)});
        }
        intent.putExtra(EXTRA_SELECT_DIR_MANUAL, selectDirManual);
        // The directory id and path are returned only after the user has picked a folder on this
        // screen.
        if(selectDirManual) {
            intent.putExtra(EXTRA_CHOSEN_DIR_ID, chosenDirId);
            intent.putExtra(EXTRA_CHOSEN_DIR_PATH, chosenDirPath);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for REQUEST_CHOOSE_DIR is handled; other results leave the
        // chosen folder as it was.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_DIR:
                    Bundle bundle = data.getExtras();
                    chosenDirId = bundle.getString("upload_image_to_udisk_id");
                    chosenDirPath = bundle.getString("upload_image_to_udisk_path");
                    // An empty path means the root of the disk, so only the my_disk label is
                    // shown.
                    if (TextUtils.isEmpty(chosenDirPath)) {
                        selectedFolderText.setText(getResources().getString(R.string.my_disk));
                    } else {
                        selectedFolderText.setText(getResources().getString(R.string.my_disk) + chosenDirPath);
                    }
                    selectDirManual = true;
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.multi_title_layout:
                // A tap on the title bar scrolls the grid back to its first item.
                gridView.setSelection(0);
                break;
            case R.id.picture_selector_save:
                submitSelection();
                break;
            case R.id.choose_folder:{
                DiskSelectDirActivity.startForSelect(this, true);
            }
            break;
            default:
                break;
        }
    }

    /**
     * An item counts as selected when its path is in selectedPaths, so the match is by path
     * string.
     */
    @Override
    public boolean isSelected(SelectorItem item) {
        return selectedPaths.contains(item.getPath());
    }


}
