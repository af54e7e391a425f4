/*
 * Handles a tap in the video selector's pick mode by replacing the activity's selection with the
 * tapped path and submitting it.
 */
package com.belrebex.qoffice.biz.selector;

import com.belrebex.qoffice.biz.selector.adapter.MediaSelectAdapter;
import com.belrebex.qoffice.biz.selector.support.SelectorItem;

/**
 * Pick mode: a tap returns that one video.
 */
class VideoClickListener implements MediaSelectAdapter.OnItemClickListener {
    final MultiVideoSelectorActivity activity;

    VideoClickListener(MultiVideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, SelectorItem item) {
        // Clearing first means exactly one path is submitted.
        activity.selectedPaths.clear();
        activity.selectedPaths.add(item.getPath());
        activity.submitSelection();
    }
}
