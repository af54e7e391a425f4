/*
 * Toggles the note editor between keyboard typing and voice recording input.
 */
package com.belrebex.qoffice.biz.note;

import android.view.View;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.uban.R;

class EditModeClickListener implements View.OnClickListener {
    final AddNewNoteActivity activity;

    EditModeClickListener(AddNewNoteActivity addNewNoteActivity) {
        this.activity = addNewNoteActivity;
    }

    @Override
    public void onClick(View view) {
        // Entering keyboard mode hides the current input panel, colours the switch label as a link
        // and opens the soft keyboard on the content field; leaving it hides input and shows the
        // record panel. In both branches isKeyboardMode is flipped before hideInput runs.
        if (!this.activity.isKeyboardMode) {
            this.activity.isKeyboardMode = true;
            this.activity.hideInput();
            this.activity.inputSwitchText.setTextColor(this.activity.getResources().getColor(R.color.s_text_link_color));
            CommonUtils.showKeyboard(this.activity, this.activity.contentEdit);
            return;
        }
        this.activity.isKeyboardMode = false;
        this.activity.hideInput();
        this.activity.showRecordInput();
    }
}
