/*
 * Handles the server reply to a card save on the info screen. On success it shows a toast and
 * builds a RolodexInfo from the response body, the current head address and the edited card's
 * JSON. It stores that record through the owner's database manager, then clears and reloads the
 * detail rows under the returned card id. On failure it only shows an error toast.
 */
package com.belrebex.qoffice.biz.rolodex.fragment;

import com.dragon.freeza.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;
import com.belrebex.uban.R;

class AvatarUploadCallback extends RequestCallBack<String> {
    final RolodexInfoFragment owner;
    final CardDetail dataSource;

    AvatarUploadCallback(RolodexInfoFragment owner, CardDetail dataSource) {
        this.owner = owner;
        this.dataSource = dataSource;
    }
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ToastUtils.show(owner.getActivity(), owner.getString(R.string.save_success));
        RolodexInfo saved = RolodexHelper.createRolodexInfo(responseInfo.result, owner.cardInfo.getHeadAddress(), dataSource.toJson());
        owner.dbRolodexManager.refresh(saved);
        // loadInfo reads infoId, so it is set from the saved record before the reload.
        owner.infoId = saved.getCardId();
        // The rows are removed before loadInfo, because showInfo only appends
        // views.
        owner.contentLayout.removeAllViews();
        owner.loadInfo();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        ToastUtils.show(owner.getActivity(), owner.getString(R.string.disk_upload_error));
    }
}
