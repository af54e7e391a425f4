/*
 * Confirm-dialog listener that, once confirmed, asks the chat activity to destroy the group
 * identified by its cid.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.framework.vo.im.GroupVo;
import com.belrebex.qoffice.widget.dialog.ConfirmDialog;

class GroupCidConfirmCallback implements ConfirmDialog.ConfirmListener {
    final ChatDetailActivity activity;
    final GroupVo group;

    GroupCidConfirmCallback(ChatDetailActivity activity, GroupVo group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onConfirm() {
        // The numeric cid is turned into a string because destroyGroupById takes a string id.
        activity.destroyGroupById(String.valueOf(group.cid));
    }
}
