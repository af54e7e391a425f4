/*
 * Shows a list of strings in a PickerView and reports the chosen index to a PickerConfirmListener.
 * The list and listener come through the constructor. The optional title must be set before the
 * first show, because initView, called from onCreate, reads it once and hides the title view when
 * it is empty. The background and cancel views only dismiss; confirm dismisses and then passes the
 * PickerView's current position.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.qoffice.widget.timepicker.PickerView;
import com.belrebex.uban.R;

import java.util.List;

public class PickerDialog extends Dialog implements android.view.View.OnClickListener {

    protected TextView cancelView;
    protected TextView confirmView;
    protected View bgView;
    protected TextView titleView;
    private String title;
    private PickerView pickerView;
    private List<String> items;


    private PickerConfirmListener listener;


    public PickerDialog(Context context, List<String> items, PickerConfirmListener listener) {
        super(context, R.style.share_dialog);
        this.listener = listener;
        this.items = items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    /**
     * Null or empty titles are ignored, so an earlier title can't be cleared here. As a String
     * overload of Dialog.setTitle, this only stores the text for initView.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title))
            this.title = title;
    }

    public void setListener(PickerConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The ids looked up here must exist in the picker layout, since each result is used without a
     * null check.
     */
    protected void initView() {
        setContentView(R.layout.picker);
        bgView = findViewById(R.id.dialog_bg);
        bgView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.dialog_cancel);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.dialog_confirm);
        confirmView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.dialog_title);

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }

        pickerView = (PickerView) findViewById(R.id.picker_view);
        pickerView.setData(items);
    }

    public interface PickerConfirmListener {
        void onConfirm(int position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_bg:
                dismiss();
                break;
            case R.id.dialog_confirm:
                dismiss();
                // The position is read after dismiss, from the PickerView's current selection.
                if (listener != null)
                    listener.onConfirm(pickerView.getCurrentPosition());
                break;
            case R.id.dialog_cancel:
                this.dismiss();
                break;
        }
    }
}
