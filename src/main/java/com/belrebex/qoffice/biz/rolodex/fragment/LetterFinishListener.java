/*
 * When the finger leaves the letter index, clears the large overlay letter and hides it, so the
 * overlay stays empty until the next letter is touched.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class LetterFinishListener implements LetterView.OnLetterFinishListener {
    final RolodexSelectFragment owner;

    LetterFinishListener(RolodexSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLetterFinished() {
        owner.selectText.setText("");
        owner.selectText.setVisibility(View.GONE);
    }
}
