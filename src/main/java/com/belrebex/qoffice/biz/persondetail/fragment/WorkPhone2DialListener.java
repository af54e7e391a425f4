/*
 * On click, passes the user's workPhone2 straight to the fragment's dialPhone with the flag false,
 * instead of going through onWorkPhoneClick.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;

class WorkPhone2DialListener implements    View.OnClickListener {
    final SinFragment fragment;
    final UserVo user;

    WorkPhone2DialListener(SinFragment f, UserVo vo) {
        fragment = f;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhone(user.workPhone2, false);
    }

}
