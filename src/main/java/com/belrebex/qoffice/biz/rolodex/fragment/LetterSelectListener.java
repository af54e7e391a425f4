/*
 * Scrolls the fragment's letter-indexed list to the first card of the touched letter and shows
 * that letter in the overlay; it acts only when the pinned adapter exists.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class LetterSelectListener implements LetterView.LetterChangeListener {
    final RolodexSelectFragment owner;

    LetterSelectListener(RolodexSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (owner.pinnedAdapter != null) {
            int sectionIndex = owner.sectionIndexer.getSectionForLetter(letter);
            // A negative section or position ends the call, leaving the list and the overlay
            // unchanged.
            if (sectionIndex < 0) {
                return;
            }
            //定位到具体的item
            int position = owner.sectionIndexer.getPositionForSection(sectionIndex);
            if (position < 0) {
                return;
            }
            owner.selectText.setVisibility(View.VISIBLE);
            owner.selectText.setText(letter);
            // Header rows count in ListView positions, so item position 5 with one header selects
            // row 6.
            owner.listView.setSelection(position + owner.listView.getHeaderViewsCount());
        }
    }
}
