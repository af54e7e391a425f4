/*
 * Handles the result of removing a member. On success it closes the progress, takes the member out
 * of the fragment's list and redraws the grid. On failure it first lets DataCallback handle the
 * error, then closes the progress.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.vo.im.GroupMemberVo;

/**
 * The member is out of the group: the grid drops it.
 */
class KickoutMemberCallback extends DataCallback<Void> {
    final ShowMemberFragment fragment;
    final GroupMemberVo member;

    KickoutMemberCallback(ShowMemberFragment fragment, Context context, GroupMemberVo member) {
        super(context);
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    protected void onDataSuccess(Void data) {
        fragment.dismissProgress();
        // remove matches by equals, so this must be the same object held in the list, or one equal
        // to it.
        fragment.members.remove(member);
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onException(int errorCode, String errorMsg) {
        super.onException(errorCode, errorMsg);
        fragment.dismissProgress();
    }
}
