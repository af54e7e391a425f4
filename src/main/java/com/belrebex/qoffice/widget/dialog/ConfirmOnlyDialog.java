/*
 * A ConfirmDialog variant with a single confirm button; the cancel button is hidden after the
 * parent has run its own creation.
 */
package com.belrebex.qoffice.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belrebex.uban.R;

/**
 * 只需要确定提示
 */
public class ConfirmOnlyDialog extends ConfirmDialog {

    public ConfirmOnlyDialog(Context context, ConfirmListener confirmListener) {
        super(context, confirmListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the parent's setup has already happened before the button
        // is hidden.
        cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only clicks on the confirm button are forwarded to the parent handler. Any other view
        // id, including a background tap, is ignored.
        switch (id) {
            case R.id.dialog_confirm:
                super.onClick(v);
                break;
        }
    }

}
