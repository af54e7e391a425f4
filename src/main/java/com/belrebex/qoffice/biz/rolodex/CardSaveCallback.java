/*
 * Handles the reply to saving a card without a new head image. On success an edited card has its
 * content rewritten, its local record refreshed and result 201 set with the card id. A new card
 * instead gets a local record built from the server result, and its detail screen is opened. Both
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

class CardSaveCallback extends RequestCallBack<String> {
    final CardEditSaveListener editListener;

    CardSaveCallback(CardEditSaveListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onSuccess(ResponseInfo<String> arg0) {
        ToastUtils.show(editListener.activity, editListener.activity.getString(R.string.save_success));
        if (editListener.activity.isEdit) {
            // buildCard runs again here, so the stored content reflects the form when the reply
            // arrives.
            editListener.activity.cardInfo.setContent(editListener.activity.buildCard().toJson());
            editListener.activity.dbRolodexManager.refresh(RolodexHelper.fillRolodexInfo(editListener.activity.cardInfo.getContent(), RolodexHelper.toRolodexInfo(editListener.activity.cardInfo)));
            Intent intent = new Intent();
            intent.putExtra("card_id", editListener.activity.cardInfo.getCardId());
            editListener.activity.setResult(201, intent);
        } else {
            editListener.activity.logTopActivity();
            // Only the new-card branch reaches this line, so isEdit is false and the head address
            // is always the empty string.
            RolodexInfo info = RolodexHelper.createRolodexInfo(arg0.result, editListener.activity.isEdit ? editListener.activity.cardInfo.getHeadAddress() : "", editListener.activity.buildCard().toJson());
            editListener.activity.dbRolodexManager.refresh(info);
            editListener.activity.isModified = false;
            RolodexInfoActivity.start(editListener.activity, info);
        }
        RolodexHelper.postRefreshEvent(1);
        editListener.activity.finish();
    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        // Exception code 0 shows the no-network toast; any other code shows the upload error.
        if(arg0.getExceptionCode() == 0){
            ToastUtils.show(editListener.activity, editListener.activity.getString(R.string.no_network));
        }else{
            ToastUtils.show(editListener.activity, editListener.activity.getString(R.string.disk_upload_error));
        }
        // Clearing the flag lets the save button send again.
        editListener.activity.isUploading = false;
    }
}
