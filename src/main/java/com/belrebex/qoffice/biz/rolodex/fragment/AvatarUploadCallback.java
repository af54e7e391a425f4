package com.belrebex.qoffice.biz.rolodex.fragment;

import com.dragon.freeza.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.qoffice.biz.rolodex.model.CardDetail;
import com.belrebex.uban.R;

/**
 * Handles the reply to saving a card. On success, the detail view is rebuilt from the record the
 * server returned.
 */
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
        // Builds the saved record from the server reply, the current head address, and the edited
        // fields as JSON.
        RolodexInfo saved = RolodexHelper.createRolodexInfo(responseInfo.result, owner.rolodexVo.getHeadAddress(), dataSource.toJson());
        owner.detailAdapter.refresh(saved);
        owner.cardId = saved.getCardId();
        // The container is emptied before showDetail so that showDetail starts from no child
        // views.
        owner.container.removeAllViews();
        owner.showDetail();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        // On failure only a toast is shown. The current detail and cardId stay unchanged.
        ToastUtils.show(owner.getActivity(), owner.getString(R.string.disk_upload_error));
    }
}
