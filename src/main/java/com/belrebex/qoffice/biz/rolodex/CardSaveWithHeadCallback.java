/*
 * Handles the reply to saving a card after its head image was uploaded; the image address arrives
 * through the constructor. On success an edited card gets the new address and content written into
 * cardInfo, its local record refreshed and result 201 set with the card id. A new card gets a
 * record built from the server result and that address, and its detail screen is opened. Both
 * paths post refresh event 1 and finish the edit activity.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;

import com.dragon.freeza.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.framework.database.generator.RolodexInfo;
import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.belrebex.uban.R;

class CardSaveWithHeadCallback extends RequestCallBack<String> {
    final HeadImageUploadCallback uploadCallback;
    /**
     * Address returned by the head image upload, stored on the card in both branches.
     */
    final String headAddress;

    CardSaveWithHeadCallback(HeadImageUploadCallback uploadCallback, String str) {
        this.uploadCallback = uploadCallback;
        this.headAddress = str;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo1) {
        ToastUtils.show(uploadCallback.editListener.activity, uploadCallback.editListener.activity.getString(R.string.save_success));

        if (uploadCallback.editListener.activity.isEdit) {
            // The address is set before cardInfo is copied, so the refreshed local record carries
            // the new image.
            uploadCallback.editListener.activity.cardInfo.setHeadAddress(headAddress);
            uploadCallback.editListener.activity.cardInfo.setContent(uploadCallback.editListener.activity.buildCard().toJson());
            uploadCallback.editListener.activity.dbRolodexManager.refresh(RolodexHelper.fillRolodexInfo(uploadCallback.editListener.activity.cardInfo.getContent(), RolodexHelper.toRolodexInfo(uploadCallback.editListener.activity.cardInfo)));
            Intent intent = new Intent();
            intent.putExtra("card_id", uploadCallback.editListener.activity.cardInfo.getCardId());
            uploadCallback.editListener.activity.setResult(201, intent);
        } else {
            // The server result and the uploaded address feed the new record, while the content
            // comes from the form as it is now.
            RolodexInfo info = RolodexHelper.createRolodexInfo(responseInfo1.result, headAddress, uploadCallback.editListener.activity.buildCard().toJson());
            uploadCallback.editListener.activity.dbRolodexManager.refresh(info);
            uploadCallback.editListener.activity.logTopActivity();
            uploadCallback.editListener.activity.isModified= false;
            RolodexInfoActivity.start(uploadCallback.editListener.activity, info);
        }

        RolodexHelper.postRefreshEvent(1);
        uploadCallback.editListener.activity.finish();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // Same failure handling as the other save callbacks: code 0 shows the no-network toast,
        // and clearing isUploading lets the user retry.
        if(arg0.getExceptionCode() == 0){
            ToastUtils.show(uploadCallback.editListener.activity, uploadCallback.editListener.activity.getString(R.string.no_network));
        }else{
            ToastUtils.show(uploadCallback.editListener.activity, uploadCallback.editListener.activity.getString(R.string.disk_upload_error));
        }
        uploadCallback.editListener.activity.isUploading = false;
    }
}
