/*
 * When the letter index reports the touch has finished, this hides selectText and clears the
 * letter label that LetterSectionListener shows while dragging.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class LetterOverlayDismissListener implements LetterView.OnLetterFinishListener {
    final RolodexMainActivity activity;

    LetterOverlayDismissListener(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterFinished() {
        activity.selectText.setVisibility(View.GONE);
        activity.selectText.setText("");
    }
}
