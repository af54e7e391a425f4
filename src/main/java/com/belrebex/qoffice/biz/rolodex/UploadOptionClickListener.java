/*
 * Handles the two-option list for a card that can be uploaded. Position 0 marks the card as
 * "upload", saves it and starts an asynchronous upload of its picture. The UploadCallback of that
 * upload later rewrites the status to succeeded or failed. Position 1 opens the card editor and
 * closes the activity. The dialog is dismissed after any position.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.view.View;
import android.widget.AdapterView;

import com.belrebex.framework.database.generator.BCradInfo;
import com.belrebex.qoffice.biz.rolodex.model.UploadStatus;
import com.umeng.analytics.MobclickAgent;

class UploadOptionClickListener implements AdapterView.OnItemClickListener {

    final ActUploadList activity;
    final BCradInfo card;

    UploadOptionClickListener(ActUploadList activity, BCradInfo card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
            case 0:
                MobclickAgent.onEvent(activity, "namecard_identification_upload");
                // The status is set and saved before the request starts, so the stored card reads
                // "upload" until UploadCallback overwrites it.
                card.setStatus(UploadStatus.upload.toString());
                activity.dbManager.updateBcardInfo(card);
                // The uuid is read once and shared by the request and its callback, so both refer
                // to the same card.
                final String uuid = card.getUuId();
                activity.rolodexManager.asyncUpCardData(uuid, card.getPicPath(), new UploadCallback(this, activity, uuid));
                break;
            case 1:
                MobclickAgent.onEvent(activity, "namecard_identification_input");
                ActCardEditActivity.start(activity, card.getUuId());
                activity.finish();
                break;
        }
        activity.dialog.dismiss();
    }
}
