/*
 * On click, passes the user's workPhone straight to the fragment's dialPhone with the flag false,
 * instead of going through onWorkPhoneClick.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;

class WorkPhoneDialListener implements    View.OnClickListener {
    final SinFragment fragment;
    final UserVo user;

    WorkPhoneDialListener(SinFragment f, UserVo vo) {
        fragment = f;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        fragment.dialPhone(user.workPhone, false);
    }

}
