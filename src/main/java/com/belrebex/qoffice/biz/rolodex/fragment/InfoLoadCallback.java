/*
 * Turns a loaded card string into the owner's card view model and shows it. A result that does not
 * parse, or any reported exception, ends the host activity. A parsed result dismisses the progress
 * indicator, sets owner.cardInfo, loads the avatar and builds the detail rows.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import android.content.Context;

import com.dragon.freeza.util.ToastUtils;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.framework.prefs.DataCallback;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.uban.R;

class InfoLoadCallback extends DataCallback {
    final RolodexInfoFragment owner;

    InfoLoadCallback(RolodexInfoFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }
    @Override
    public void onDataSuccess(Object result) {
        showInfo((String) result);
    }

    public void showInfo(String result) {
        RolodexInfo rolodexInfo = RolodexHelper.parseRolodexInfo(result);
        if (rolodexInfo == null) {
            ToastUtils.show(owner.getActivity(), owner.getString(R.string.req_server_fail));
            owner.getActivity().finish();
        } else {
            owner.dismissProgress();
            // cardInfo is assigned first because both the avatar URL and owner.showInfo read it.
            owner.cardInfo = RolodexHelper.toVo(rolodexInfo);
            RolodexHelper.showImage(owner.cardInfo.getHeadImagePath(), owner.avatarView);
            owner.showInfo(false);
        }
    }

    @Override
    public void onException(int errorCode, String msg) {
        super.onException(errorCode, msg);
        owner.getActivity().finish();
    }
}
