/*
 * Confirm-and-cancel dialog that hosts an optional custom content view and cannot be cancelled.
 * Subclasses call setCustomView before the dialog is created. initViews then inflates the base
 * layout, routes background, cancel and confirm clicks to onClick, and adds the custom view.
 * onClick dismisses the dialog first and then calls the matching listener.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

/**
 * 确定和取消对话框
 */
public class FirstInDialog extends Dialog implements View.OnClickListener {

    protected View background;
    public TextView confirmButton;
    public TextView cancelButton;
    /**
     * Set only through the constructor. When it is null, confirm just dismisses.
     */
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    private View customView;
    private ViewGroup contentContainer;

    public FirstInDialog(Context context, ConfirmListener confirmlListener) {
        super(context, R.style.share_dialog);
        this.confirmListener = confirmlListener;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
        // Neither the back key nor an outside touch can close the dialog; only the buttons can.
        setCancelable(false);
    }

    protected void initViews() {
        setContentView(R.layout.common_firstin_dialog);
        background = findViewById(R.id.dialog_bg);
        // The background gets this listener, but onClick has no branch for its id, so background
        // taps do nothing.
        background.setOnClickListener(this);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
        contentContainer = findViewById(R.id.dialog_content);
        // This is the only place the custom view joins the container, so a view set after onCreate
        // never appears.
        if (customView != null) {
            contentContainer.addView(customView);
        }
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Replaces the field only. The new view gets no click listener, and if this is called before
     * onCreate, initViews overwrites it.
     */
    public void setCancelButton(TextView cancelButton) {
        this.cancelButton = cancelButton;
    }

    public void setConfirmButton(TextView confirmButton) {
        this.confirmButton = confirmButton;
    }

    /**
     * Call only after the dialog has been created; before that, confirmButton is still null unless
     * it was set through setConfirmButton.
     */
    public void setConfirmText(String text){
        confirmButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        // In both branches dismiss is requested before the callback runs. A listener left null
        // still closes the dialog.
        int id = v.getId();
        switch (id) {
            case R.id.dialog_confirm:
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
            case R.id.dialog_cancel:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
        }
    }


    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
