/*
 * Turns a smile bar tab index into an emoticon group and asks ChatDetailActivity to show that
 * group's first page, as computed by the emoticon adapter.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.qoffice.biz.im.adapter.EmojAdapter;
import com.belrebex.qoffice.widget.inputbar.SmileBar;

/**
 * A tab of the smile bar turns the emoticon panel to the first page of that group.
 */
class SmileSelectListener implements SmileBar.OnSmileSelectListener {
    final ChatDetailActivity activity;

    SmileSelectListener(ChatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSmileSelected(int index) {
        // Taps are ignored until the adapter exists. The index maps to EmojType by ordinal, so the
        // bar's tab order must follow the enum.
        if (activity.emojAdapter != null) {
            EmojAdapter.EmojType type = EmojAdapter.EmojType.values()[index];
            activity.showEmojPage(type, activity.emojAdapter.getStartPage(type));
        }
    }
}
