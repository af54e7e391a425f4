/*
 * On click, passes the user's virtualCellPhone to the fragment's handlePhoneClick with the second
 * flag true and the third false.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;

class VirtualPhoneClickListener implements View.OnClickListener {
    final SinFragment fragment;
    final UserVo user;

    VirtualPhoneClickListener(SinFragment f, UserVo vo) {
        fragment = f;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        fragment.handlePhoneClick(user.virtualCellPhone, true, false);
    }
}
