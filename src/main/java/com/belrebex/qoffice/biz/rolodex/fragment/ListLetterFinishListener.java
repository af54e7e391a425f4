/*
 * Hides the fragment's overlay letter when a touch on the letter index ends, reaching the fragment
 * through the list callback; the text itself is left as is.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class ListLetterFinishListener implements LetterView.OnLetterFinishListener {

    final RolodexListCallback parent;

    ListLetterFinishListener(RolodexListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLetterFinished() {
        parent.owner.selectText.setVisibility(View.GONE);
    }
}
