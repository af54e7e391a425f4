/*
 * Does the same job as LetterSelectListener for the listener installed after the list loads. It
 * maps the touched letter to a section and the section to an item position, then selects that row
 * and shows the letter, all through parent.owner.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.view.View;

import com.belrebex.qoffice.widget.letter.LetterView;

class ListLetterSelectListener implements LetterView.LetterChangeListener {

    final RolodexListCallback parent;

    ListLetterSelectListener(RolodexListCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onLetterChanged(String letter) {
        if (parent.owner.pinnedAdapter != null) {
            //该字母所在的分组
            int sectionIndex = parent.owner.sectionIndexer.getSectionForLetter(letter);
            if (sectionIndex < 0) {
                return;
            }
            //定位到具体的item
            int position = parent.owner.sectionIndexer.getPositionForSection(sectionIndex);
            if (position < 0) {
                return;
            }
            parent.owner.selectText.setVisibility(View.VISIBLE);
            parent.owner.selectText.setText(letter);
            // Adds the header count because ListView selection positions include header rows;
            // position 2 with one header selects row 3.
            parent.owner.listView.setSelection(position + parent.owner.listView.getHeaderViewsCount());
        }
    }
}
