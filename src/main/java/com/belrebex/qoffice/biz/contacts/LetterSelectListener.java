/*
 * Scrolls InviteActivity's contact list to the first row of the letter touched on the index bar.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.qoffice.widget.letter.LetterView;

class LetterSelectListener implements LetterView.LetterChangeListener {
    final InviteActivity activity;

    LetterSelectListener(InviteActivity invateactivity) {
        activity = invateactivity;
    }

    @Override
    public void onLetterChanged(String s) {
        // With no adapter yet there are no rows, so touches are ignored.
        if (activity.adapter == null) {
            return;
        }
        int i = activity.sectionIndexer.getSectionForLetter(s);
        // A negative section or position means the letter has no entries and the list stays put.
        // The header count is added because ListView positions include header rows.
        if (i >= 0) {
            int j = activity.sectionIndexer.getPositionForSection(i);
            if (j >= 0) {
                activity.mListView.setSelection(j + activity.mListView.getHeaderViewsCount());
            }
        }
    }
}
