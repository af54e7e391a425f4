/*
 * Redials from a tapped row of the phone records fragment. Out-of-range positions and records
 * without members are ignored. Single meetings call the other party through
 * SinglePhoneCallActivity, and all other records start a group call with every member.
 */
package com.belrebex.qoffice.biz.umeet;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.service.file.DataClick;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.umeeting.PhoneMemberVo;
import com.belrebex.framework.vo.umeeting.PhoneRecordVo;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneRecordsFragment fragment;

    RecordItemClickListener(final PhoneRecordsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // Positions outside the adapter's record list are ignored.
        if (position < 0 || position >= this.fragment.adapter.getRecords().size()) {
            return;
        }
        final PhoneRecordVo phoneRecordVo = (PhoneRecordVo) this.fragment.adapter.getRecords().get(position);
        if (phoneRecordVo.umeetMembers == null || phoneRecordVo.umeetMembers.size() <= 0) {
            return;
        }
        if (phoneRecordVo.isSingleMeeting()) {
            PhoneMemberVo phoneMemberVo;
            // The peer is whichever of the first two members is not the current account's phone.
            // If member 0 has the user's phone, member 1 is called; otherwise member 0 is called.
            // The code needs at least two members when member 0 is the user.
            if (phoneRecordVo.umeetMembers.get(0).getPhone().equals(AccountManager.getInstance().getPhone())) {
                phoneMemberVo = phoneRecordVo.umeetMembers.get(1);
            } else {
                phoneMemberVo = phoneRecordVo.umeetMembers.get(0);
            }
            if (phoneMemberVo != null) {
                SinglePhoneCallActivity.start(this.fragment.getActivity(), phoneMemberVo.getUserId(), phoneMemberVo.getName(), phoneMemberVo.getPhone());
                com.umeng.analytics.MobclickAgent.onEvent(this.fragment.getActivity(), "calllogfastsinglecall_click");
                DataClick.onEvent(603);
            }
        } else {
            // Group records pass the whole member list, including the current user, just as
            // RecordDetailActivity does.
            GroupPhoneCallActivity.startCallWithMembers(this.fragment.getActivity(), phoneRecordVo.umeetMembers);
        }
    }
}
