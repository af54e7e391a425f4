/*
 * Activity base that adds a picture picker dialog listing R.array.pic_items. The chosen item is
 * handled by PhotoPickClickListener or PhotoPickWithCodesListener, and taking a photo writes its
 * Uri back into photoUri.
 */
package com.belrebex.qoffice.biz;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import com.belrebex.uban.R;

public class YbCameraBaseActivity extends BaseActivity{
    protected String picName;
    protected Uri photoUri;
    /**
     * 选择图片事件
     */
    protected DialogInterface.OnClickListener pickerListener = new PhotoPickClickListener(this);


    /**
     * Uses the shared pickerListener field, so a subclass that replaces that field changes how
     * choices are handled.
     */
    protected void showPicPicker(String title) {
        AlertDialog.Builder picPickerAlertDialog = new AlertDialog.Builder(this);
        picPickerAlertDialog.setTitle(title);
        picPickerAlertDialog.setItems(R.array.pic_items, pickerListener);
        picPickerAlertDialog.create().show();
    }

    /**
     * Builds a new listener on each call, carrying the given photo and album codes.
     */
    protected void showPicPickerWithCodes(String title, int photoCmd, int albumCmd) {
        AlertDialog.Builder picPickerAlertDialog = new AlertDialog.Builder(this);
        picPickerAlertDialog.setTitle(title);
        picPickerAlertDialog.setItems(R.array.pic_items, new PhotoPickWithCodesListener(this, photoCmd, albumCmd));
        picPickerAlertDialog.show();
    }
}
