/*
 * Switches the editor to typing: it hides the current input panel, opens the keyboard on the
 * content field and sets keyboard mode. Unlike EditModeClickListener, it always ends in keyboard
 * mode.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final AddNewNoteActivity activity;

    SwitchClickListener(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onClick(View view) {
        activity.hideInput();
        activity.showKeyboard(this.activity, activity.contentEdit);
        activity.isKeyboardMode = true;
    }
}
