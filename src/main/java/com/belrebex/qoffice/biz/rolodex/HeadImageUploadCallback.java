/*
 * First step of saving a card with a new head image. When the upload succeeds, the returned
 * address goes to asyncSaveCard along with a freshly built card, and CardSaveWithHeadCallback
 * handles that second reply.
 */
package com.belrebex.qoffice.biz.rolodex;

import com.dragon.freeza.util.ToastUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belrebex.uban.R;

class HeadImageUploadCallback extends RequestCallBack<String> {
    final CardEditSaveListener editListener;
    /**
     * Empty for a new card, or the existing id when editing, so the save updates the same card.
     */
    final String cardId;

    HeadImageUploadCallback(CardEditSaveListener editListener, String cardId) {
        this.editListener = editListener;
        this.cardId = cardId;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        final String headAddress = responseInfo.result;
        com.lidroid.xutils.util.LogUtils.d("asyncUpHeadImage: successs," + headAddress);
        editListener.activity.rolodexService.asyncSaveCard(cardId, headAddress, editListener.activity.buildCard(), new CardSaveWithHeadCallback(HeadImageUploadCallback.this, headAddress));

    }

    @Override
    public void onFailure(HttpException arg0, String arg1) {
        if(arg0.getExceptionCode() == 0){
            ToastUtils.show(editListener.activity, editListener.activity.getString(R.string.no_network));
        }else{
            ToastUtils.show(editListener.activity, editListener.activity.getString(R.string.disk_upload_error));
        }
        // A failure stops the chain before the card save, so the flag is cleared here.
        editListener.activity.isUploading = false;
    }
}
