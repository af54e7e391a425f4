/*
 * Sends a click to the fragment's onWorkPhoneClick with the user's workPhone2, read from the
 * UserVo when the click happens.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;

class WorkPhone2ClickListener implements    View.OnClickListener {
    final SinFragment fragment;
    final UserVo user;

    WorkPhone2ClickListener(SinFragment f, UserVo vo) {
        fragment = f;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        fragment.onWorkPhoneClick(user.workPhone2);
    }

}
