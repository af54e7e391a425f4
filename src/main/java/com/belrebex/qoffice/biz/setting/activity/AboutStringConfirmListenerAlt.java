/*
 * Confirm-dialog listener that behaves like AboutStringConfirmListener: it holds a string from
 * construction and copies it to the clipboard once the dialog is confirmed.
 */
package com.belrebex.qoffice.biz.setting.activity;

import com.belrebex.framework.prefs.ClipboardHelper;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class AboutStringConfirmListenerAlt implements ConfirmDialog.ConfirmListener {

    final String text;
    final AboutActivity activity;

    AboutStringConfirmListenerAlt(AboutActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onConfirm() {
        // The activity is passed as the Context for the clipboard access.
        ClipboardHelper.copy(this.activity, this.text);
    }
}
