/*
 * Save button handler for the card edit screen. It validates input, blocks a second tap with the
 * activity's isUploading flag, then either saves the card directly or uploads a new head image
 * first. Each failure callback clears the flag; the success paths finish the activity instead.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.Toast;

import com.belrebex.qoffice.biz.rolodex.cardaction.RolodexHelper;
import com.dragon.freeza.util.ToastUtils;
import com.belrebex.uban.R;

class CardEditSaveListener implements View.OnClickListener {
    final ActCardEditActivity activity;

    CardEditSaveListener(ActCardEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        com.umeng.analytics.MobclickAgent.onEvent(activity, "namecard_edit_save");
        //判断编辑框内容是否符合规范
        if (activity.isInputValid()) {
            // A save is already in flight: show a toast and do nothing.
            if (activity.isUploading) {
                ToastUtils.show(activity, activity.getString(R.string.card_upload));
                return;
            }
            activity.isUploading = true;
            //如果名片已存在，传入该名片的id值
            String cardId = "";
            if (activity.isEdit) {
                cardId = activity.cardInfo.getCardId();
            }
            //判断编辑框内容是否为空
            if (activity.isContentEmpty()) {
                Toast.makeText(activity, R.string.can_not_be_empty, Toast.LENGTH_LONG).show();
                // Reset the flag here, since no request was sent that could clear it.
                activity.isUploading = false;
                return;
            }
            if (activity.headImage == null) {
                //没有新头像：编辑时沿用原头像地址，否则传入空字符串
                activity.rolodexService.asyncSaveCard(cardId, activity.isEdit ? activity.cardInfo.getHeadAddress() : "", activity.buildCard(), new CardSaveCallback(CardEditSaveListener.this));
            } else {
                // New head image: upload it first; HeadImageUploadCallback then saves the card
                // with the returned address.
                activity.rolodexService.asyncUpHeadImage(cardId, RolodexHelper.getFilePath(activity, activity.headImage), new HeadImageUploadCallback(CardEditSaveListener.this, cardId));
            }
        }
    }
}
