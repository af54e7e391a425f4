/*
 * Rebuilds SelectMemberActivity's member list from the loaded result. The old list is replaced,
 * the current user is selected, every member is shown through an empty filter, and the confirm
 * button is refreshed.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.im.GroupMemberVo;

import java.util.List;

/**
 * Fills the member picker with the group's members and preselects the current user.
 */
class MembersLoadCallback extends DataCallback<List<GroupMemberVo>> {
    final SelectMemberActivity activity;

    MembersLoadCallback(SelectMemberActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onDataSuccess(List<GroupMemberVo> members) {
        activity.allMembers.clear();
        // A null result leaves the list empty instead of failing; selection, filtering and the
        // button update still run after it.
        if (members != null) {
            activity.allMembers.addAll(members);
        }
        activity.selectSelf();
        activity.filterMembers("");
        activity.updateConfirmButton();
    }
}
