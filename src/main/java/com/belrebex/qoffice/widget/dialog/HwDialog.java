/*
 * Single-button notice dialog that inflates its layout in onCreate. A tap on either the confirm
 * button or the background view dismisses it, and both are routed through its own onClick.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belrebex.uban.R;

public class HwDialog extends Dialog implements View.OnClickListener {

    protected View background;
    protected TextView confirmButton;

    public HwDialog(Context context) {
        super(context, R.style.share_dialog);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the dialog opens and resizes the window if the
        // keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initViews();
    }

    /**
     * Protected so that subclasses can extend the setup. The click wiring needs the views from
     * setContentView, so it comes after that call.
     */
    protected void initViews() {
        setContentView(R.layout.hw_dialog);
        background = findViewById(R.id.dialog_bg);
        background.setOnClickListener(this);
        confirmButton = findViewById(R.id.dialog_confirm);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids lead to the same dismiss. Clicks from any other view using this listener are
        // ignored.
        switch (id) {
            case R.id.dialog_confirm:
                dismiss();
                break;
            case R.id.dialog_bg:
                dismiss();
                break;
        }
    }
}
