/*
 * Delete-button handler for one member cell: it removes the member at its bound position from
 * MemberGridAdapter, then posts a MemberDeletedEvent carrying that member's phone on the default
 * EventBus.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

import com.belrebex.framework.event.MemberDeletedEvent;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;

import de.greenrobot.event.EventBus;

class DeleteMemberClickListener implements View.OnClickListener {
    final MemberGridAdapter outer;
    final int position;

    DeleteMemberClickListener(MemberGridAdapter outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The phone is read before removeMember, because removal drops the entry the position
        // points to.
        PhoneMemberVo phoneMemberVo = outer.members.get(position);
        String phone = phoneMemberVo.getPhone();
        outer.removeMember(position);
        MemberDeletedEvent event = new MemberDeletedEvent(phone);
        EventBus.getDefault().post(event);
    }
}
