/*
 * Turns a loaded group member list into vote members and opens the new-vote screen. Each member
 * other than the signed-in user is added to the caller's members list as a VoteMember holding uid
 * and name. The list is then passed to ActCreateNewVote.startFromIm with 103.
 */
package com.belrebex.qoffice.biz.im;

import android.content.Context;

import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.service.vote.model.VoteMember;
import com.belrebex.framework.vo.im.GroupMemberVo;
import com.belrebex.qoffice.biz.vote.ActCreateNewVote;

import java.util.ArrayList;
import java.util.List;

class VoteMembersCallback extends DataCallback {

    final ChatDetailActivity activity;
    final ArrayList members;

    VoteMembersCallback(ChatDetailActivity activity, Context context, ArrayList members) {
        super(context);
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onDataSuccess(Object object) {
        onGroupMembersLoaded((List<GroupMemberVo>) object);
    }

    public void onGroupMembersLoaded(List<GroupMemberVo> groupMemVos) {
        // Cleared before anything else, including when the loaded list is null.
        activity.membersLoading = false;
        if (groupMemVos != null) {
            for (GroupMemberVo vo : groupMemVos) {
                VoteMember User = new VoteMember();
                if (!vo.uid.equals(AccountManager.getInstance().getUserId())) {
                    User.u = vo.uid;
                    User.n = vo.name;
                    members.add(User);
                }
            }
        }
        // Runs even for a null list, so the vote screen opens with whatever members the list
        // already held.
        ActCreateNewVote.startFromIm(activity, 103, members);
    }
}
