/*
 * On click, calls PersonDetailCallHelper.call with the fragment's host activity as the Context, an
 * empty string as the second argument, and the user's virtualCellPhone.
 */
package com.belrebex.qoffice.biz.persondetail.fragment;

import android.content.Context;
import android.view.View;

import com.belrebex.framework.vo.contacts.UserVo;
import com.belrebex.qoffice.biz.persondetail.call.PersonDetailCallHelper;

class VirtualCellCallListener implements View.OnClickListener {
    final SinFragment fragment;
    final UserVo user;

    VirtualCellCallListener(SinFragment f, UserVo vo) {
        fragment = f;
        user = vo;
    }

    @Override
    public void onClick(View v) {
        PersonDetailCallHelper.call((Context) fragment.getActivity(), "",
                user.virtualCellPhone);
    }
}
