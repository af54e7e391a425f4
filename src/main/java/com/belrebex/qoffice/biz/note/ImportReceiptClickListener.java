/*
 * Click handler that moves focus to the activity's replyText and asks for the soft keyboard.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

/**
 * A tap on the reply row puts the cursor in the reply box and opens the keyboard.
 */
class ImportReceiptClickListener implements View.OnClickListener {
    final NoteFromOthersDetailsActivity activity;

    ImportReceiptClickListener(NoteFromOthersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Focus comes first so that the keyboard attaches to the reply box.
        activity.replyText.requestFocus();
        activity.showKeyboard(activity, activity.replyText);
    }
}
