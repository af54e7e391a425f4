/*
 * Confirm-dialog listener for removing a group from the user's view: the group's creator destroys
 * it, and any other member quits it.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class GroupDeleteConfirmCallback implements ConfirmDialog.ConfirmListener {
    final ChatDetailActivity activity;
    final GroupVo group;

    GroupDeleteConfirmCallback(ChatDetailActivity activity, GroupVo group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onConfirm() {
        // Loading is shown before either request starts; the request's result callback is left to
        // remove it.
        activity.showLoading();
        // Only the user whose id matches createId may destroy the group; everyone else takes the
        // quit path.
        if (group.createId.equals(activity.currentUserId)) {
            activity.destroyGroupNow();
        } else {
            activity.quitGroupNow();
        }
    }
}
