/*
 * Handles check toggles for MultiVideoSelectorActivity by editing its selectedPaths directly.
 * Afterwards it refreshes the activity's save button and grid.
 */
package com.belrebex.qoffice.biz.selector;

import com.belrebex.qoffice.biz.selector.adapter.MediaSelectAdapter;
import com.belrebex.qoffice.biz.selector.support.SelectorItem;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

/**
 * Toggles a video; no more than maxCount can be picked.
 */
class VideoCheckListener implements MediaSelectAdapter.OnItemCheckListener {
    final MultiVideoSelectorActivity activity;

    VideoCheckListener(MultiVideoSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemCheck(int position, SelectorItem item) {
        // A picked path is removed. A new path is added only while fewer than maxCount are picked;
        // for example, with maxCount 9 and 9 picked, the toast shows instead.
        if (activity.selectedPaths.contains(item.getPath())) {
            activity.selectedPaths.remove(item.getPath());
        } else if (activity.selectedPaths.size() >= activity.maxCount) {
            ToastUtils.show(activity, activity.getString(R.string.multi_select_max, activity.maxCount));
        } else {
            activity.selectedPaths.add(item.getPath());
        }
        activity.updateSaveButton();
        activity.adapter.notifyDataSetChanged();
    }
}
