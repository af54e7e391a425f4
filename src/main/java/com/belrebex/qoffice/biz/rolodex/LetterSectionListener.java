/*
 * Jumps the main list to the section of the letter chosen on the letter index and shows that
 * letter in selectText.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class LetterSectionListener implements LetterView.LetterChangeListener {
    final RolodexMainActivity activity;

    LetterSectionListener(RolodexMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        // Nothing happens until the alphabetical adapter exists; a negative section or position
        // skips the jump and leaves the label unchanged.
        if (activity.letterAdapter != null) {
            int section = activity.letterIndexer.getSectionForLetter(letter);
            if (section >= 0) {
                int pos = activity.letterIndexer.getPositionForSection(section);
                if (pos >= 0) {
                    // Header rows sit before adapter item 0, so their count is added: position 4
                    // with one header selects list row 5.
                    activity.listView.setSelection(pos + activity.listView.getHeaderViewsCount());
                    activity.selectText.setVisibility(View.VISIBLE);
                    activity.selectText.setText(letter);
                }
            }
        }
    }
}
